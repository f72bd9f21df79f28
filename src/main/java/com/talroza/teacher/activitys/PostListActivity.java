/*
 * Lists posts in one of three modes chosen from the intent. A CircleInfo extra shows that circle's
 * posts, a UserInfo extra shows another user's posts, and with neither the signed-in user's own
 * posts are shown. requestPosts picks the endpoint and id for the mode and asks for page pageid +
 * 1, and handleResponse moves pageid on, clears the list on page 1 and decides whether more pages
 * may load. Tapping a post opens PostDetailActivity and remembers its index, so the updated post
 * sent back with result code 11 replaces the same entry.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.PostListAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.PostInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子贴子列表
 */
public class PostListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
	private RefreshListView listView;
	private EmptyLayout emptyLayout;
	private PostListAdapter adapter;
	/**
	 * When circle is set, it takes priority over user in every mode check.
	 */
	private CircleInfo circle;//圈子,点击圈子，看贴子时。
	private UserInfo user;
	private List<PostInfo> posts = new ArrayList<PostInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		circle = (CircleInfo) this.getIntent().getSerializableExtra("CircleInfo");
		user = (UserInfo) this.getIntent().getSerializableExtra("intent_userinfo");
		initView();
		requestPosts();
	}
	@Override
	protected void initView() {
		if(circle!=null){
			setActivityTitle(circle.getName());
			// In circle mode the publish button is looked up with the true flag, the same way as
			// the empty layout whose taps onClick handles; in the other modes it is hidden.
			this.getViewById(R.id.btn_publish, true);
		}else{
			if (user != null) {
				setActivityTitle(user.getAlias() + "的帖子");
			}else{
				setActivityTitle("我的帖子");
			}
			setViewVisiable(R.id.btn_publish, View.GONE);
		}
		hideRightButton();
		emptyLayout = getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView = getViewById(R.id.listView);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		adapter = new PostListAdapter(this, posts);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 and positions past the last post are ignored; position 3 maps to
		// posts.get(2).
		if (position > 0 && position <= posts.size()) {
			index = position - 1;
			Intent forumMsgDetail = new Intent(this, PostDetailActivity.class);
			forumMsgDetail.putExtra("PostInfo", posts.get(index));
			startActivityForResult(forumMsgDetail, 200);
		}
	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.toast_network_fail);
		} else {
			requestPosts();
		}
	}

	@Override
	public void onRefresh() {
		// Without a network, the list is released from its refreshing state and pageid is left as
		// it was.
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.toast_network_fail);
		} else {
			pageid = 0;
			requestPosts();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_empty:
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			// A retry runs from either empty state, NODATA or NO_POST; any other state ignores the
			// tap.
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA || emptyLayout.getErrorState() == EmptyLayout.NO_POST) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				requestPosts();
			}
			break;
		case R.id.btn_publish://发帖
			Bundle args = new Bundle();
			args.putSerializable("CircleInfo", circle);
			startActivityForResult(new Intent(this, PostReplyActivity.class).putExtras(args), 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by resultCode, not by requestCode.
		switch (resultCode) {
		case 10:// 新发贴子
			if (data != null) {
				PostInfo replyInfo = (PostInfo) data.getSerializableExtra("newpost");
				// The old entries are copied aside and the list is refilled with the new post
				// first, so the list instance shared with the adapter stays the same.
				List<PostInfo> lst = new ArrayList<PostInfo>();
				lst.addAll(posts);
				posts.clear();
				posts.add(replyInfo);
				posts.addAll(lst);
				adapter.setData(posts);
			}
			break;
		case 11:// 回复
			// PostDetailActivity.finish always sets this code with a POSTINFO extra, so data is
			// present when returning from there.
			PostInfo replyInfo = (PostInfo) data.getSerializableExtra("POSTINFO");
			// The bounds check keeps the set within the list in case it has changed size since the
			// tap.
			if (index < posts.size())
				posts.set(index, replyInfo);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * 请求贴子列表
	 */
	private void requestPosts() {
		// The page after pageid is asked for, so the first call after a reset asks for page 1.
		// pageid moves on when the page arrives.
		String url;
		BKZRequestParams params = new BKZRequestParams();
		if(circle != null){
			//请求贴子列表；根据圈子id
			url = AppConfig.URL_GETCIRCLEPOSTLIST;
			params.addQueryStringParameter("id", circle.getId() + "");
		}else{//我的贴子;根据用户id
			url = AppConfig.URL_FORUMLISTBYUSER;
			if(user != null){//别的用户的
				params.addQueryStringParameter("id", user.getId() + "");
			}else{
				// With neither a circle nor a user, the id comes from the signed-in user held by
				// AppContext.
				params.addQueryStringParameter("id", AppContext.getUserInfo().getId() + "");
			}
		}
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		new HttpUtil().send(HttpRequest.HttpMethod.GET, url, params, new PostListRequestCallBack(this));
	}

	/**
	 * 请求成功后
	 * @param response
	 */
	final void handleResponse(String response){
		finishLoading();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getString("success").equals("true")) {
					// Only a "true" success field moves pageid on, and page 1 replaces the old
					// posts instead of appending to them.
					pageid++;
					if (pageid == 1){
						posts.clear();// 清除原有数据
					}

					List<PostInfo> list = JSON.parseArray(json.getString("data"), PostInfo.class);
					if (list != null) {
						posts.addAll(list);
					} else {
						showToast(R.string.toast_allloaded);
					}
					adapter.setData(posts);
					// 显示无数据
					if (adapter.getCount() == 0) {
						// An empty list for another user shows NODATA, while own and circle lists
						// show NO_POST.
						if (user != null) {
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}else{
							emptyLayout.setErrorType(EmptyLayout.NO_POST);
						}
					}

					// After page 3 with 52 posts, 52 is below 60, so loading more is turned off;
					// 60 posts would keep it on.
					if (adapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);// 让其不要加载更多
					} else {
						listView.setCanLoadMore(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 显示无数据
				if (adapter.getCount() == 0) {
					if (user != null) {
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}else{
						emptyLayout.setErrorType(EmptyLayout.NO_POST);
					}
					return;
				}
			}
		}
	}

	private void finishLoading() {
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
