/*
 * Shows one reply to a question with its paged list of sub-replies, and lets the user post a text
 * reply, with at most one picture, either to that main reply or to a chosen sub-reply. The reply
 * id comes from the launch intent. loadReplies fetches 20 sub-replies per page and
 * handleReplyResponse appends them, rebinding the header from the server data whenever page 1
 * arrives. replyTargetIndex decides whom sendReply answers: -1 means the main reply, any other
 * value indexes replyList. A picture is picked through a bottom dialog (camera or album), lands in
 * picPath through onActivityResult, and is compressed to a temp JPEG when sending.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.BlackboardReplyAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.ViewUtil;
import com.talroza.teacher.views.GridViewExtend;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复问题详情
 */
public class QuestionReplyDetailActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	/**
	 * Pull-to-refresh list whose first rows are the header and divider views, followed by
	 * replyList through adapter.
	 */
	RefreshListView listView;
	BlackboardReplyAdapter adapter;
	/**
	 * Main reply shown in the header; replaced by the server copy each time page 1 loads, and
	 * handed back to the caller in finish.
	 */
	VideoReplyInfo replyInfo;// 回复问题详情
	List<VideoReplyInfo> replyList = new ArrayList<VideoReplyInfo>();// 回复列表

	private View headerView;
	/**
	 * Sent both to load the sub-replies and as replyid when answering the main reply; stays null
	 * if the intent carries neither replyInfo nor a uri.
	 */
	private String replyId;
	
	private View picsLayout;
	private ImageView userIconView;
	private TextView timeView;
	private TextView contentView;
	private TextView userNameView;
	TextView replyCountView;//回复数量
	
	ImageButton faceButton;
	ImageButton keyboardButton;
	ImageView addPicView;
	EditText contentEdit;

	LinearLayout faceContainer;
	private ViewPager facePager;
	private List<String> expressionNames;// 表情列表
	private InputMethodManager inputMethodManager;
	private Dialog picDialog;
	private File cameraFile;
	/**
	 * Size limit passed to BitmapUtil.decodeFileWithSizeLimite when shrinking a picture before
	 * upload; the preview uses 100 instead.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	// 图片路径
	ArrayList<String> uploadPaths;// 需要压缩后上传的
	/**
	 * Picture chosen for the next reply, or null for none; set by onActivityResult, cleared by the
	 * delete button, and decides whether sendReply adds a pics part.
	 */
	String picPath = null;
	private boolean restoredFromState = false;//是否是意外关闭恢复的状态
	/**
	 * Camera output path read back from AppContext under last_load_pic on recreation, because the
	 * cameraFile field does not survive it.
	 */
	private String lastPicPath = null;

	/**
	 * -1 sends the next reply to the main reply; otherwise an index into replyList, e.g. list
	 * position 5 gives 2.
	 */
	int replyTargetIndex = -1;

	/**
	 * Delete option of the picture dialog, kept so showAddPicDialog can show it only while picPath
	 * is set.
	 */
	Button deleteButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		if (savedInstanceState != null) {// 相机没调用或相机由于有些手机内存不足被回收
			restoredFromState = true;
			lastPicPath = AppContext.get("last_load_pic", null);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The id comes from a serialized replyInfo extra, or else from the id query parameter of a
		// uri extra; on the uri route the header stays empty until page 1 loads.
		replyInfo = (VideoReplyInfo) getIntent().getSerializableExtra("replyInfo");
		if (replyInfo != null) {
			replyId = replyInfo.getId() + "";
		}else{
			String uri = getIntent().getStringExtra("uri");
			if(!StringUtils.isEmpty(uri)){
				Uri dataUri = Uri.parse(uri);
				replyId = dataUri.getQueryParameter("id");
			}
		}
		
		// initView must run before loadReplies, since the response fills views that initView
		// creates.
		initView();
		loadReplies();
	}

	@Override
	protected void initView() {
		setActivityTitle("评论详情");
		getViewById(R.id.btn_headerRight).setVisibility(View.GONE);
		
		listView = getViewById(R.id.listview);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// Item clicks pick which sub-reply to answer; see onItemClick for the position offset.
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);

		// The main reply reuses the list item layout and is added as a list header, so it scrolls
		// with the sub-replies.
		headerView = View.inflate(this, R.layout.adapter_question_reply_item, null);
		picsLayout = ViewHolder.get(headerView, R.id.layout_pics);
		timeView = ViewHolder.get(headerView, R.id.tv_reply_time);
		contentView = ViewHolder.get(headerView, R.id.tv_reply_content);
		userIconView = ViewHolder.get(headerView, R.id.iv_user_icon);
		userNameView = ViewHolder.get(headerView, R.id.tv_user_name);
		acceptView = ViewHolder.get(headerView, R.id.btn_accept);
		replyCountView = ViewHolder.get(headerView, R.id.tv_replyCount);
		
		userIconView.setOnClickListener(this);
		ViewHolder.get(headerView, R.id.btn_commentMainReply).setOnClickListener(this);
		
		//添加item的分割线
		View dividerView = new View(this);
		dividerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TDevice.dpToPixel(8f)));
		// Without an incoming replyInfo the header is bound later, in handleReplyResponse once
		// page 1 arrives.
		if (replyInfo != null) {// 回复问题详情
			bindReplyInfo();
		}
		
		listView.addHeaderView(headerView);
		listView.addHeaderView(dividerView);
		
		adapter = new BlackboardReplyAdapter(this, replyList);
		listView.setAdapter(adapter);
		
		// 底下表情图标
		faceButton = getViewById(R.id.btn_biaoqing, true);
		keyboardButton = getViewById(R.id.btn_keyboard, true);
		getViewById(R.id.btn_send_reply, true);
		addPicView = getViewById(R.id.btn_add_reply_pic, true);
		contentEdit = getViewById(R.id.mEditTextContent, true);
		facePager = getViewById(R.id.vPager);
		faceContainer = getViewById(R.id.ll_face_container);
		// 35 names, ee_1 to ee_35, split across the two pager pages built below.
		expressionNames = getExpressionRes(35);

		List<View> views = new ArrayList<View>();
		View expressionView = createExpressionPage(1);
		View expressionView2 = createExpressionPage(2);
		views.add(expressionView);
		views.add(expressionView2);
		facePager.setAdapter(new ExpressionPagerAdapter(views));
		
		listView.setOnTouchListener(new QuestionReplyDetailTouchListener(this));
		
	}

	private View acceptView;
	/**
	 * Copies replyInfo into the header views, so replyInfo must be set first; the user part is
	 * skipped when the user is null, and the accept marker is shown or hidden each time to match
	 * isAccept.
	 */
	private void bindReplyInfo() {
		timeView.setText(StringUtils.friendly_time(replyInfo.getSubTime()));
		Spannable span = SmileUtils.getSmiledText(this, replyInfo.getContent().trim());
		contentView.setText(span, TextView.BufferType.SPANNABLE);
		if(replyInfo.getUser()!=null){
			ImageLoaderUtil.loadImg(replyInfo.getUser().getIcon(), userIconView, ImageLoaderUtil.IMG_HEAD);
			userNameView.setText(replyInfo.getUser().getAlias());	
		}
		replyCountView.setText(replyInfo.getCountReplys()+"评论");
		
		if (replyInfo.getPics()!=null&&replyInfo.getPics().size()>0) {
			picsLayout.setVisibility(View.VISIBLE);
			ViewUtil.setPostReplyData(this, null, headerView, replyInfo.getPics());
		}
		if (replyInfo.isAccept()) {
			acceptView.setVisibility(View.VISIBLE);
		}else{
			acceptView.setVisibility(View.GONE);
		}
	}

	// 获取表情资源的名称列表
	public List<String> getExpressionRes(int getSum) {
		// Builds the names in order: getSum 35 gives ee_1 through ee_35, and 0 or less gives an
		// empty list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_reply_pic:// 添加图片
			showAddPicDialog();
			break;
		case R.id.btn_biaoqing:
			// Opening the face panel swaps the face button for the keyboard button and hides the
			// soft keyboard; btn_keyboard does the reverse.
			faceContainer.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			faceButton.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.btn_keyboard:
			faceContainer.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			faceButton.setVisibility(View.VISIBLE);
			showKeyboard();
			break;
		case R.id.mEditTextContent:
			faceContainer.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			faceButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send_reply:
			// The self-reply check here covers only the main reply; sub-reply targets are checked
			// in onItemClick.
			if (replyTargetIndex == -1) {
				if (replyInfo.getUser() != null && AppContext.isMySelf(replyInfo.getUser().getId())) {
					this.showToast("自己不能回复自己哦");
					return;
				}
			}
			sendReply();
			break;
		// Both the header icon and img_head open the main reply's author: role 3 goes to
		// TeacherCenter by id string, any other role to StudentPersonalActivity with the user
		// object.
		case R.id.iv_user_icon:
		case R.id.img_head:// 点击图像的处理
			if (replyInfo.getUser() == null) {
				break;
			}
			Intent intent;
			if (replyInfo.getUser().getRole() == 3) {
				intent = new Intent(this, TeacherCenter.class);
				intent.putExtra("id", replyInfo.getUser().getId()+"");
			} else {
				intent = new Intent(this, StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo", replyInfo.getUser());
			}
			startActivity(intent);
			break;
		case R.id.btn_cancel:// 取消添加图片
			if (picDialog != null) {
				picDialog.dismiss();
			}
			break;
		case R.id.btn_delete:// 删除图片
			// Clearing picPath is enough to drop the picture, since sendReply attaches one only
			// when picPath is set.
			picPath = null;
			addPicView.setImageResource(R.drawable.ic_add_reply_pic);
			if (picDialog != null) {
				picDialog.dismiss();
			}
			break;
		case R.id.btn_commentMainReply:// 回复主评论
			if(replyInfo.getUser() != null && AppContext.isMySelf(replyInfo.getUser().getId())){
				this.showToast("自己不能回复自己哦");
				return;
			}
			showKeyboard();
			// Resetting the target makes sendReply post to the main reply with replyId.
			replyTargetIndex = -1;
			contentEdit.setText("");
			contentEdit.setHint("回复老师：");
			break;
		case R.id.btn_camera://打开相机
			// The camera result comes back with request code 4353; the dialog is closed after the
			// camera intent is started.
			openCamera();
			if (picDialog != null) {
				picDialog.dismiss();
			}
			break;
		case R.id.btn_phone_photo:// 打开手机相册
			Intent photoIntent = new Intent(this, AlbumActivity.class);
			// 4354 is matched in onActivityResult, which reads the img_list extra.
			startActivityForResult(photoIntent, 4354);
			if (picDialog != null) {
				picDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 2 are ignored; position 3 maps to replyList index 0, so position 7
		// targets index 4.
		if (position > 2) {//前面三个是添加了头部View的点击事件不做处理
			replyTargetIndex = position - 3;
			
			if(AppContext.isMySelf( replyList.get(replyTargetIndex).getUser().getId())){
				this.showToast("自己不能回复自己哦");
				return;
			}
			
			showKeyboard();
			contentEdit.setText("");
			// The hint names the sub-reply's author, and the box is cleared so text typed for
			// another target is not sent here.
			contentEdit.setHint("回复" + replyList.get(replyTargetIndex).getUser().getAlias() + "："); 
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Resetting pageid to 0 makes loadReplies ask for page 1, and handleReplyResponse then
			// clears the list and rebinds the header.
			pageid = 0;
			loadReplies();
		}

	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Stops when the loaded count equals the main reply's countReplys, e.g. 40 of 40;
			// otherwise the next page is requested.
			if (replyList.size() == replyInfo.getCountReplys()) {
				showToast(R.string.toast_allloaded);
				listView.onLoadMoreComplete();
			} else {
				loadReplies();
			}
		}
	}

	/**
	 * The page after pageid is asked for, so after onRefresh resets it to 0 this asks for page 1.
	 * Any later call asks for the page after the last one loaded; pageid moves on when it arrives.
	 */
	private void loadReplies() {
		String url = AppConfig.URL_QUES_REPLY_DETAIL;
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", replyId);
		// Page size 20 must match the pageid*20 check in handleReplyResponse.
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.send(HttpRequest.HttpMethod.GET, url, params, new QuestionReplyDetailLoadListener(this));
	}

	/**
	 * Takes the text of a load response; the loading dialog and both list spinners are stopped
	 * first, so they end even when the text is empty or not valid JSON, which are otherwise
	 * ignored.
	 */
	final void handleReplyResponse(String json) {
		closeLoadingDialog();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (!StringUtils.isEmpty(json)) {
			LogUtils.d(json);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				if(jsonObject.getBoolean("success")){
					// pageid advances only on success, so a failed page is asked for again on the
					// next load.
					pageid++;
					VideoReplyInfo replyInfo01 = JSON.parseObject(jsonObject.getString("data"), VideoReplyInfo.class);
					// On page 1 the list is emptied, any sub-reply target is dropped because its
					// index would point into the new list, and the header is rebound from the
					// server's copy.
					if (pageid==1) {
						replyList.clear();
						if (replyTargetIndex != -1) {
							replyTargetIndex = -1;
							contentEdit.setHint("回复老师：");
						}
						this.replyInfo = replyInfo01;
						bindReplyInfo();
					}
					List<VideoReplyInfo> list = JSON.parseArray(jsonObject.getJSONObject("data").getString("replys"), VideoReplyInfo.class);
					// An empty page adds nothing and shows the all-loaded toast.
					if (null != list && list.size() != 0) {
						replyList.addAll(list);
						adapter.setData(replyList);
					} else {
						showToast(R.string.toast_allloaded);
					}
					// Loading more stays on only while every page so far was full: after pageid 2
					// with 35 items, 35 < 40 turns it off, while 40 keeps it on.
					if (adapter.getCount()<pageid*20) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
					}
				}else{
					// A failure response shows the server's messages text and closes the screen.
					showToast(jsonObject.getString("messages"));
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, so an earlier picPath is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4353:// 拍照
				// 拍照返回时，自己的程序可能已被系统回收，需从保存的路径恢复
				if (!StringUtils.isEmpty(lastPicPath)&&restoredFromState) {
					cameraFile = new File(lastPicPath);
				} 
				// cameraFile stays null when neither openCamera nor the restored path set it; the
				// preview is decoded with limit 100, and a decode error only leaves the old icon.
				if (cameraFile != null) {
					picPath = cameraFile.getAbsolutePath();
					try {
						Bitmap b = BitmapUtil.
								decodeFileWithSizeLimite(100, picPath);
						addPicView.setImageBitmap(b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
				break;
			case 4354:// 从相册得到图片
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("img_list");
					if (images != null && images.size() > 0) {
						// Only the first selected image is used, matching the one picture a reply
						// can carry.
						picPath = images.get(0).getSourcePath();
						Bitmap b = BitmapUtil.decodeFileWithSizeLimite(100, picPath);
						addPicView.setImageBitmap(b);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// Every exit hands back the current replyInfo with result code 11, so the caller gets the
		// copy refreshed by page 1.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("replyInfo", replyInfo);
		intent.putExtras(bundle);
		setResult(11, intent);
		super.finish();
	}

	/**
	 * Page 1 holds names 0 to 19 and page 2 the remaining 15 of the 35, each with a
	 * delete_expression cell at the end, giving 21 and 16 cells; any other page number gets only
	 * the delete cell.
	 */
	private View createExpressionPage(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewExtend gv = (GridViewExtend) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (page == 1) {
			list.addAll(expressionNames.subList(0, 20));
		} else if (page == 2) {
			list.addAll(expressionNames.subList(20, expressionNames.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new QuestionReplyDetailExpressionListener(this, expressionAdapter));
		return view;
	}

	final void hideKeyboard() {// 隐藏底下键盘
		// Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN
		// and some view has focus, since the window token comes from that view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard() {
		// Focus is requested first so showSoftInput has the edit box as its target.
		contentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes an open face panel and consumes the key; only when the panel is
			// closed does it call finish, which sets the result.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
				faceButton.setVisibility(View.VISIBLE);
				return true;
			} 
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openCamera() {
		File fileDir = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// Each shot gets a new file named by the current millisecond time; if it cannot be
		// created, the camera is not opened.
		cameraFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, System.currentTimeMillis() + ".jpg");
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return ;
			}
		}
		Uri imageUri = Uri.fromFile(cameraFile);
		// The path is stored in AppContext before launching because, if the activity is recreated
		// while the camera runs, cameraFile is lost and onActivityResult reads it back as
		// lastPicPath.
		restoredFromState = false;
		AppContext.set("last_load_pic", cameraFile.getAbsolutePath());
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 4353);
	}
	
	private void showAddPicDialog(){
		AppConfig.IMAGE_NUM_LEFT = 1;
		// The dialog and its buttons are built once and reused; all four buttons route to onClick.
		if (picDialog == null) {
			picDialog = new Dialog(this, R.style.MyDialog);
			View contentView = View.inflate(this, R.layout.dialog_addpic_view, null);
			picDialog.setContentView(contentView);
			Window window = picDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialg_anim_style);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Button btn_camera = (Button)contentView.findViewById(R.id.btn_camera);
			Button btn_phone_photo = (Button)contentView.findViewById(R.id.btn_phone_photo);
			deleteButton = (Button)contentView.findViewById(R.id.btn_delete);
			Button btn_cancel = (Button)contentView.findViewById(R.id.btn_cancel);
			
			btn_camera.setOnClickListener(this);
			btn_phone_photo.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
		} 
		// Delete is offered only while a picture is chosen.
		if (picPath!=null) {
			deleteButton.setVisibility(View.VISIBLE);
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		picDialog.show();
	}
	
	private void sendReply() {
		// 内容是否为空
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("就说点什么嘛");
			return;
		}
		
		// 开始发送
		BKZRequestParams params = new BKZRequestParams();
		
		MultipartEntity entity = new MultipartEntity();
		
		//回复回复或回复问题
		String url = null;
		try {
			// Answering a sub-reply posts its id to URL_QUES_REPLY_REPLY_REPLY; answering the main
			// reply posts replyId to URL_QUES_REPLY_REPLY.
			if (replyTargetIndex != -1) {
				url = AppConfig.URL_QUES_REPLY_REPLY_REPLY;
				entity.addPart("replyid", new StringBody(replyList.get(replyTargetIndex).getId()+""));
			}else{
				url = AppConfig.URL_QUES_REPLY_REPLY;
				entity.addPart("replyid", new StringBody(replyId));
			}
			
			entity.addPart("content", new StringBody(contentEdit.getText().toString().trim()));
			
			// Reset for each reply, so a text-only reply shows no earlier picture.
			uploadPaths = null;
			if (picPath!=null) {
				
				Bitmap bitmap = null;
				File file = null;
					uploadPaths = new ArrayList<String>();
					try {
						// 压缩图片后上传
						bitmap = BitmapUtil.decodeFileWithSizeLimite(
								UPLOAD_IMAGE_SIZE_LIMIT, picPath);
						// A null decode is turned into an IOException so it takes the same
						// fallback as a failed write.
						if (bitmap == null) {
							throw new IOException("decode failed");
						}
						// The compressed copy is written as JPEG at quality 80 to
						// DIR_CACHE_IMAGE_TEMP followed by the current millisecond time, with no
						// extension.
						String filePath01 = AppConfig.DIR_CACHE_IMAGE_TEMP
								+ System.currentTimeMillis();
						file = new File(filePath01);
						file.createNewFile();
						OutputStream fout = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
						fout.close();
						uploadPaths.add(filePath01);
					} catch (IOException e) {
						e.printStackTrace();
						// Clearing file makes the part below upload the original picture
						// unchanged.
						file = null;
					}
				if (file != null) {
					entity.addPart("pics", new FileBody(file));
				} else {
					entity.addPart("pics",
							new FileBody(new File(picPath)));
				}
				
			}
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpUtil http = new HttpUtil();
		// The outcome goes to a listener that is given this activity.
		http.send(HttpRequest.HttpMethod.POST, url, params, new QuestionReplyDetailSubmitListener(this));
	}
}
