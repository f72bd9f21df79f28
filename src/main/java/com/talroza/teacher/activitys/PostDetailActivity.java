/*
 * Shows one post with its paged replies and lets the user reply either to the post or to a single
 * reply. onCreate resolves the post id from, in order, a serialized PostInfo extra, a "postId"
 * extra, the intent's data URI and a "uri" extra. initView then builds the header, and
 * loadPostDetail requests reply page pageid + 1 from AppConfig.URL_GETFORUMDETAIL. replyToPost,
 * replyPosition and selectedReply record which target the reply screen was opened for, and
 * onActivityResult reads them to place the returned reply. finish always hands the possibly
 * updated post back with result code 11.
 */
package com.talroza.teacher.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.PostReplyAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.PostInfo;
import com.talroza.teacher.bean.PostReplyInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子详情页
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PostReplyAdapter.OnReplyBtnClickListener {

	/**贴子内容*/
	private TextView titleView, userNameView, contentView, timeView;
	/** 回复数*/
	TextView replyCountView;
	/** 用户头像 */
	private ImageView headImage;
	/**
	 * headerView holds the post itself and is added as the list header, which puts the first reply
	 * at list position 1.
	 */
	private View headerView, authIcon;
	/**
	 * footerView doubles as the load-more button: a tap on it requests the next page of replies.
	 */
	View footerView;
	private ProgressBar loadProgress;
	/** 更多 */
	private TextView loadMoreText;
	ListView listView;
	PostReplyAdapter replyAdapter;
	/** 回复列表 */
	List<PostReplyInfo> replies = new ArrayList<PostReplyInfo>();
	private PostReplyInfo selectedReply;// 当前所选择的回复
	/** 帖子信息*/
	PostInfo post;
	private String postId;
	/**
	 * A footer tap sets this back to true, and markNoMoreData sets it to false.
	 */
	boolean canLoadMore = true;
	private int replyPosition;// 选择回复位置
	private boolean replyToPost = true;// 是否是回复贴子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail);
		post = (PostInfo) getIntent().getSerializableExtra("PostInfo");
		if (post == null) {
			postId = getIntent().getStringExtra("postId");
			// Each later source is consulted only while postId is still empty, so the "postId"
			// extra beats the data URI, which in turn beats the "uri" extra.
			if(StringUtils.isEmpty(postId)){
				Uri uri = getIntent().getData();
				if (uri != null) {
					postId = uri.getQueryParameter("postId");
				}
			}
			if(StringUtils.isEmpty(postId)){
				String uriStr = getIntent().getStringExtra("uri");
				if(!StringUtils.isEmpty(uriStr)){
					Uri uri = Uri.parse(uriStr);
					postId = uri.getQueryParameter("postId");
				}
			}
		}else{
			postId = post.getId() + "";
		}

		// initView binds the header only when a PostInfo was passed in; with an id alone, post is
		// still null at this point.
		initView();
		loadPostDetail();
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		setActivityTitle("帖子详情");
		hideRightButton();
		this.getViewById(R.id.btn_reply).setOnClickListener(this);
		// 帖子的基本信息
		headerView = View.inflate(this, R.layout.layout_postdetail_head, null);
		headerView.findViewById(R.id.btn_post).setBackgroundResource(R.drawable.bg_reply_single);

		timeView = ViewHolder.get(headerView, R.id.tv_time);
		titleView = ViewHolder.get(headerView, R.id.tv_title);
		contentView = ViewHolder.get(headerView, R.id.tv_text);
		// A 1000-line cap lets long titles and bodies show in full in the header.
		titleView.setMaxLines(1000);
		contentView.setMaxLines(1000);

		userNameView = ViewHolder.get(headerView, R.id.tv_userName);
		replyCountView = ViewHolder.get(headerView, R.id.tv_replyCount);
		headImage = ViewHolder.get(headerView, R.id.img_head);
		authIcon = ViewHolder.get(headerView, R.id.icon_authentication);
		headImage.setOnClickListener(this);
		//点击查看大图
		ViewHolder.get(headerView, R.id.btn_pic).setOnClickListener(this);

		// 底部回复
		ViewHolder.get(headerView, R.id.btn_replyPost).setOnClickListener(this);
		// 填充数据
		if (post != null) {
			bindPostData();
		}
	}

	/**
	 * 绑定数据到帖子UI
	 */
	final void bindPostData() {
		// Besides filling the header, this is where the list gets its header, footer and adapter.
		// loadProgress and loadMoreText are found only here, so showLoading and markNoMoreData
		// need this method to have run first.
		timeView.setText(StringUtils.friendly_time(post.getSubTime()));

		userNameView.setText(post.getUser().getAlias());
		// 回复数
		replyCountView.setText(post.getCountResponse() + "回复");

		// 显示帖子标题
		if (!StringUtils.isEmpty(post.getTitle())) {
			titleView.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledText(this, post.getTitle() + "");
			titleView.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		// 显示帖子内容
		if (!StringUtils.isEmpty(post.getContent())) {
			contentView.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledText(this, post.getContent());
			contentView.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			contentView.setVisibility(View.GONE);
		}

		// 加载头像
		ImageLoaderUtil.loadImg(post.getUser().getIcon(), headImage, ImageLoaderUtil.IMG_HEAD);
		// The badge shows for system-recommended users and for role 3, the role that onClick
		// treats as a teacher.
		if(post.getUser().getSystemRmd() == 1 || post.getUser().getRole() == 3){
			authIcon.setVisibility(View.VISIBLE);
		}else{
			authIcon.setVisibility(View.GONE);
		}
		ViewUtil.setPostData(this, null, headerView, post);
		listView = this.getViewById(R.id.listview);
		listView.addHeaderView(headerView);
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_load_more, null);
		footerView.setVisibility(View.VISIBLE);

		loadProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

		footerView.setOnClickListener(this);
		listView.addFooterView(footerView);

		replyAdapter = new PostReplyAdapter(this, replies);
		replyAdapter.setOnReplyBtnClickListener(this);
		listView.setAdapter(replyAdapter);
	}

	final void showLoading() {
		loadProgress.setVisibility(View.VISIBLE);
		loadMoreText.setText(R.string.p2refresh_doing_end_refresh);
	}

	/**
	 * The flag is cleared and the spinner hidden, and the footer text switches to its end-state
	 * string while the footer stays clickable.
	 */
	final void markNoMoreData() {
		canLoadMore = false;
		loadProgress.setVisibility(View.GONE);
		loadMoreText.setText(R.string.p2refresh_end_click_load_more);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShowBigImageList.class);
		// position is passed straight through as the starting index into the post's picture list.
		intent.putExtra("INDEX", position);
		intent.putStringArrayListExtra("PICS", post.getPics());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// The footer tap is matched by identity rather than by id, and before any of the id
		// checks.
		if (footerView == v) {
			canLoadMore = true;
			loadPostDetail();
		} else if (viewId == R.id.btn_replyPost) {// 点击回复贴子，而非某条回复
			// Marks the next returned reply as a reply to the post, so onActivityResult puts it at
			// the top.
			replyToPost = true;
			Bundle args = new Bundle();
			args.putSerializable("PostInfo", post);
			openActivity(PostReplyActivity.class, args);
		} else if (viewId == R.id.img_head) {// 点击头像
			UserInfo author = post.getUser();
			Intent intent = new Intent();
			if(author.getRole() == 3){//老师
				intent.setClass(PostDetailActivity.this, TeacherCenter.class);
				intent.putExtra("id", author.getId() +"");
			}else if(author.getRole() == 1){//学生
				intent.setClass(PostDetailActivity.this, StudentPersonalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_userinfo", author);
				intent.putExtras(bundle);
			}
			// For roles other than 3 and 1 no class was set, so the intent has no component and
			// nothing is started.
			if (intent.getComponent() != null) {
				startActivity(intent);
			}
		}else if(viewId == R.id.btn_pic){
			Intent intent = new Intent(PostDetailActivity.this, ShowBigImageList.class);
			intent.putStringArrayListExtra("PICS", post.getPics());
			startActivity(intent);
		}else if(viewId == R.id.tv_from){//来自某个圈子
			Intent intent = new Intent(PostDetailActivity.this, PostListActivity.class);
			CircleInfo cinfo = post.getCircle();
			intent.putExtra("CircleInfo", cinfo);
			startActivity(intent);
		}else if(viewId == R.id.btn_reply){
			replyToPost = true;
			Bundle args = new Bundle();
			args.putSerializable("PostInfo", post);
			openActivity(PostReplyActivity.class, args);
		}
	}

	/**
	 * 加载帖子详情
	 */
	private void loadPostDetail() {
		// The page after pageid is asked for, so the first load asks for page 1 of the replies,
		// 20 per page. pageid moves on when the page arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", postId +"");
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		new HttpUtil().send(HttpRequest.HttpMethod.GET, AppConfig.URL_GETFORUMDETAIL, params, new PostDetailRequestCallBack(this));
	}

	@Override
	public void OnReplyBtnClicked(int position, PostReplyInfo replyInfo) {
		// The position and the reply are kept so onActivityResult can link the returned reply to
		// this one and insert it just after it.
		replyPosition = position;
		replyToPost = false;
		selectedReply = replyInfo;
		Bundle args = new Bundle();
		args.putSerializable("PostReplyInfo", replyInfo);
		openActivity(PostReplyActivity.class, args);
	}
	@Override
	public void finish() {
		// The result goes back to whatever started this screen. PostListActivity treats code 11 as
		// an updated post and swaps it in from POSTINFO, which carries the reply count raised in
		// onActivityResult.
		Intent intent = new Intent();
		Bundle args = new Bundle();
		args.putSerializable("POSTINFO", post);
		intent.putExtras(args);
		setResult(11, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only RESULT_OK results are read, and they must carry a PostReplyInfo extra.
			PostReplyInfo reply = (PostReplyInfo) data.getExtras().getSerializable("PostReplyInfo");
			if (replyToPost) {// 回复贴子
				reply.setType(1);// 原贴回复
				replies.add(0, reply);
			} else {
				reply.setType(2);// 回复回复
				reply.setRefer(selectedReply);
				// A reply to a reply is inserted right after the one it answers: answering the
				// reply at position 4 puts the new one at 5.
				replies.add(replyPosition + 1, reply);
			}
			replyAdapter.setData(replies);
			// The count is raised locally so that the header and the post returned by finish agree
			// without a reload.
			post.setCountResponse(post.getCountResponse() + 1);
			replyCountView.setText(post.getCountResponse() + "回复");
			// List position 1 is the first reply, just under the header.
			if (replyToPost)
				listView.setSelection(1);
			else
				listView.setSelection(replyPosition + 1);

			replyAdapter.notifyDataSetChanged();
		}

	}

}
