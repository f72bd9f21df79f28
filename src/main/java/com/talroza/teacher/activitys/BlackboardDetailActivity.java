/*
 * Shows one blackboard post as a header (author, content, tags, praise and reply counts, optional
 * checkpoint link) above a paged list of replies, and lets the user praise, share and post a text
 * reply with at most one picture. onCreate registers a delete receiver, builds the views in
 * initView, fills the header from the BlackboardInfo passed in the intent, then sends the first
 * page request to a listener that is given this activity. The shared fields replyIndex and picPath
 * carry the reply target and the chosen picture from the click and result handlers into sendReply.
 * Closing always goes through finish, which hands the post, with any local praise changes, back to
 * the caller.
 */
package com.talroza.teacher.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.BlackboardReplyAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.EmojiUtil;
import com.talroza.teacher.utils.HttpRequestUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.ViewUtil;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.GridViewExtend;
import com.talroza.teacher.views.RefreshListView;
import com.talroza.teacher.views.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BlackboardDetailActivity
 * @Description: 黑板报详情页
 * 
 */
public class BlackboardDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener,
		RefreshListView.OnRefreshListener
{
	/**
	 * Size limit passed to BitmapUtil when the picture is decoded for upload; the preview
	 * thumbnails use 100 instead.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	/**
	 * Post id sent with every page request; initView takes it from the passed post, from a "uri"
	 * extra's query, or from an "id" extra, in that order.
	 */
	private String blackboardId;

	/**
	 * Backing list shared with replyAdapter; replyIndex and onItemClick index into it.
	 */
	List<VideoReplyInfo> replies = new ArrayList<VideoReplyInfo>();

	BlackboardReplyAdapter replyAdapter;

	private View headerView;

	RefreshListView replyListView;

	private ImageView headImage;

	private TextView contentText, userNameText, tagsText, timeText;

	private View checkpointLayout;
	TextView checkpointText;
	private ImageView heartImage;

	TextView replyCountText, praiseCountText;

	ImageButton emojiButton, keyboardButton;

	private List<String> expressionNames;
	private ViewPager facePager;

	LinearLayout faceContainer;

	EditText contentEdit;

	ImageView picPreview;

	private InputMethodManager inputManager;

	BlackboardInfo blackboard;

	private BlackboardDeleteReceiver deleteReceiver;

	EmptyLayout emptyLayout;
	private Dialog pickerDialog;

	private File photoFile;
	String picPath = null;

	/**
	 * Set when the activity is recreated from saved state; after recreation photoFile is null
	 * again, so the camera result must use lastPicPath instead.
	 */
	private boolean restored = false;
	private String lastPicPath = null;

	/**
	 * -1 means the reply goes to the post itself; any other value is an index into replies for a
	 * reply to that comment.
	 */
	int replyIndex = -1;

	/**
	 * Paths of the compressed copies written by sendReply.
	 */
	ArrayList<String> tempPaths;

	Button deletePicButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackboard_detail);
		// The camera path was stored in AppContext by openCamera before the camera was started, so
		// it can be read back here after recreation.
		if(savedInstanceState!=null){
			restored = true;
			lastPicPath = AppContext.get("last_load_pic", null);
    	}
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A static on AppConfig, so the value stays in place for other screens after this one
		// closes.
		AppConfig.MAX_IMAGE_SIZE = 1;

		// Registered here and unregistered in onDestroy; the two must stay paired or the receiver
		// leaks.
		deleteReceiver = new BlackboardDeleteReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_delete_blackboard");
		registerReceiver(deleteReceiver, intentFilter);

		initView();
		refreshHeader();
		loadReplies();
	}

	class BlackboardDeleteReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The delete broadcast carries the blackboard's id as an int.
			if (intent != null && intent.getIntExtra("id", 0) != 0) {
				// Goes through the overridden finish, so the caller still gets the post back as a
				// result.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (deleteReceiver != null) {
			unregisterReceiver(deleteReceiver);
		}
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// The id comes from the passed object when present; otherwise a uri whose query holds
		// id=42 yields "42", and without a uri the plain "id" extra is used.
		blackboard = (BlackboardInfo) getIntent().getSerializableExtra(
				"BlackboardInfo");
		if (blackboard == null) {
			String uri = getIntent().getStringExtra("uri");
			if (!StringUtils.isEmpty(uri)) {
				blackboardId = Uri.parse(uri).getQueryParameter("id");
			} else {
				blackboardId = getIntent().getStringExtra("id");
			}
		} else {
			blackboardId = blackboard.getId() + "";
		}
		// -1 when the extra is absent, which keeps the white background and the default time
		// color.
		int type = getIntent().getIntExtra("type", -1);
		hideRightButton();
		setActivityTitle("黑板报详情");
		headerView = View.inflate(this, R.layout.layout_blackboarddetail_head,
				null);
		View headerLayout = ViewHolder.get(headerView, R.id.ll_parent);
		headImage = ViewHolder.get(headerView, R.id.img_head);
		headImage.setOnClickListener(this);
		userNameText = ViewHolder.get(headerView, R.id.tv_userName);
		contentText = ViewHolder.get(headerView, R.id.tv_text);
		// The shared header layout limits lines elsewhere; a high cap lets the detail show the
		// full text.
		contentText.setMaxLines(1000);
		tagsText = ViewHolder.get(headerView, R.id.tv_tag);
		timeText = ViewHolder.get(headerView, R.id.tv_time);
		// The count and praise button of the shared header layout are hidden because this screen
		// uses its own praise, reply and share areas.
		ViewHolder.get(headerView, R.id.tv_commentCount).setVisibility(View.GONE);
		ViewHolder.get(headerView, R.id.btn_praise).setVisibility(View.GONE);
		heartImage = ViewHolder.get(headerView, R.id.iv_heart);
		praiseCountText = ViewHolder.get(headerView, R.id.tv_praise_count);
		replyCountText = ViewHolder.get(headerView, R.id.tv_reply_count);
		checkpointLayout = ViewHolder.get(headerView, R.id.ll_checkpoint);
		checkpointLayout.setOnClickListener(this);
		checkpointText = ViewHolder.get(headerView, R.id.tv_checkpoint);
		ViewHolder.get(headerView, R.id.lyt_praise).setOnClickListener(this);
		ViewHolder.get(headerView, R.id.lyt_reply).setOnClickListener(this);
		ViewHolder.get(headerView, R.id.lyt_share).setOnClickListener(this);
		headerLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.white));
		if (type != -1) {
			timeText.setTextColor(getResources().getColor(R.color.textcolor8));
		}
		Bitmap bitmap = null;
		// Types 1 to 5 choose a drawable background; type 0 tiles a bitmap instead, and any other
		// value keeps white.
		switch (type) {
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.blackboard_black);
			break;
		case 1:
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_blackboard5));
			break;
		case 2:
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_blackboard1));
			break;
		case 3:
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_blackboard2));
			break;
		case 4:
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_blackboard3));
			break;
		case 5:
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_blackboard4));
			break;
		}
		// Only type 0 produces a bitmap; its dark tiled background needs white name and content
		// text.
		if (bitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			bd.setDither(true);
			headerLayout.setBackgroundDrawable(bd);
			userNameText.setTextColor(getResources().getColor(R.color.white));
			contentText.setTextColor(getResources().getColor(R.color.white));
		}

		emptyLayout = getViewById(R.id.emptyLayout, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		replyListView = getViewById(R.id.listview);
		// The header must be added before setAdapter, as older ListView versions reject headers
		// added afterwards.
		replyListView.addHeaderView(headerView);
		replyListView.setAutoLoadMore(true);
		replyListView.setOnRefreshListener(this);
		replyListView.setOnLoadListener(this);
		replyListView.setOnItemClickListener(this);

		emojiButton = getViewById(R.id.btn_biaoqing, true);
		keyboardButton = getViewById(R.id.btn_keyboard, true);
		getViewById(R.id.btn_send_reply, true);
		picPreview = getViewById(R.id.btn_add_reply_pic, true);

		contentEdit = getViewById(R.id.mEditTextContent, true);
		facePager = getViewById(R.id.vPager);
		faceContainer = getViewById(R.id.ll_face_container);

		// Names ee_1 to ee_35; page 1 takes the first 20 and page 2 the remaining 15, each
		// followed by a delete key.
		expressionNames = getExpressionRes(35);
		List<View> vgList = new ArrayList<View>();
		View gl1 = createExpressionPage(1);
		View gl2 = createExpressionPage(2);
		vgList.add(gl1);
		vgList.add(gl2);
		facePager.setAdapter(new ExpressionPagerAdapter(vgList));

		replyListView
				.setOnTouchListener(new BlackboardDetailTouchListener(this));

		replyAdapter = new BlackboardReplyAdapter(this, replies);
		replyListView.setAdapter(replyAdapter);
	}

	/**
	 * Does nothing when the post was not passed in, as when the screen opened by id only, so the
	 * header keeps its layout defaults.
	 */
	final void refreshHeader() {
		if (blackboard != null) {
			ImageLoaderUtil.loadImg(blackboard.getUser().getIcon(), headImage,
					ImageLoaderUtil.IMG_HEAD);
			userNameText.setText(blackboard.getUser().getAlias());
			// Content is trimmed and turned into a spannable whose emoticon codes SmileUtils
			// renders as images.
			Spannable span = SmileUtils.getSmiledText(this,
					blackboard.getContent().trim() + "");
			// 设置内容
			contentText.setText(span, TextView.BufferType.SPANNABLE);
			if (!StringUtils.isEmpty(blackboard.getTags())) {
				tagsText.setText(blackboard.getTags());
			} else {
				tagsText.setVisibility(View.GONE);
			}
			timeText.setText(StringUtils.friendly_time(blackboard.getSubTime()));
			replyCountText.setText(blackboard.getCountComment() + "");
			praiseCountText.setText(blackboard.getCountPraise() + "");
			if (blackboard.isIpraised()) {

				heartImage.setImageResource(R.drawable.icon_hearts_p);
			} else {
				heartImage.setImageResource(R.drawable.icon_hearts_d);
			}
			ViewUtil.setPostReplyData(this, null, headerView, blackboard.getPics());
			// The checkpoint link appears only when the post has one; its click opens TopicDetail
			// with the question id.
			if (blackboard.getCheckpoint() != null) {
				checkpointLayout.setVisibility(View.VISIBLE);
				checkpointText.setText("考点-" + blackboard.getCheckpoint());
			} else {
				checkpointLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One handler serves the header, the input bar, the empty layout and the picker dialog
	 * buttons; the base class gets the click first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_reply_pic:
			showPicPicker();
			break;
		case R.id.btn_biaoqing:
			// The emoji panel and the soft keyboard alternate: showing one hides the other and
			// swaps which toggle button is visible.
			faceContainer.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			emojiButton.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.btn_keyboard:
			faceContainer.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
			showKeyboard();
			break;
		case R.id.mEditTextContent:
			faceContainer.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send_reply:// 发送回复
			sendReply();
			break;
		// A retry starts only from the error state, so taps while loading or empty do nothing.
		case R.id.emptyLayout:
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			if (emptyLayout.getErrorState() == EmptyLayout.NETWORK_ERROR) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				loadReplies();
			}
			break;
		case R.id.img_head:
			Intent intent = new Intent(this, TeacherCenter.class);
			intent.putExtra("id", blackboard.getUser().getId() + "");
			startActivity(intent);
			break;

		case R.id.btn_cancel:
			if (pickerDialog != null)
				pickerDialog.dismiss();
			break;
		case R.id.btn_delete:
			picPath = null;
			picPreview.setImageResource(R.drawable.ic_add_reply_pic);
			if (pickerDialog != null)
				pickerDialog.dismiss();
			break;
		case R.id.ll_checkpoint:
			QuestionInfo question = blackboard.getQuestion();
			Intent intent2 = new Intent(this, TopicDetail.class);
			intent2.putExtra("id", question.getId() + "");
			intent2.putExtra("key", blackboard.getCheckpoint());
			startActivity(intent2);
			break;
		case R.id.lyt_praise:
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.small_2_big));
			// The praise is shown at once, before the request returns, and a second tap only shows
			// a toast; the updated object goes back to the caller in finish.
			if (blackboard.isIpraised()) {
				showToast("您已经赞过啦");
			} else {
				blackboard.setIpraised(true);
				blackboard.setCountPraise(blackboard.getCountPraise() + 1);
				heartImage.setImageResource(R.drawable.icon_hearts_p);
				praiseCountText.setText(blackboard.getCountPraise() + "");
				HttpRequestUtil.blackboardPraise(this, blackboard.getId() + "");
			}
			break;
		case R.id.lyt_reply:
			showKeyboard();
			// Resets the target to the post itself and clears any text typed for a comment.
			replyIndex = -1;
			contentEdit.setText("");
			contentEdit.setHint("回复老师：");
			break;
		case R.id.lyt_share:
			String photoPath = blackboard.getUser().getIcon();
			// Shared text is the content with emoji codes decoded by EmojiUtil, plus the author's
			// icon and the post's share url.
			ShareDialog shareDialog = new ShareDialog(this, EmojiUtil.decodeEmoji(blackboard
					.getContent()), photoPath, blackboard.getShareUrl(),
					blackboard.getId(), blackboard.getUser().getId());
			shareDialog.show();
			break;
		case R.id.btn_camera:
			// Request code 4353 marks the camera result and 4354 the album result in
			// onActivityResult.
			openCamera();
			if (pickerDialog != null)
				pickerDialog.dismiss();
			break;
		case R.id.btn_phone_photo:
			startActivityForResult(new Intent(this, AlbumActivity.class),
					4354);
			if (pickerDialog != null)
				pickerDialog.dismiss();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			replyListView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Stops when the loaded count equals the post's comment count; with 45 comments, pages
			// of 20, 20 and 5 reach 45 and the next pull only shows a toast.
			if (replies.size() == blackboard.getCountComment()) {
				showToast(R.string.toast_allloaded);
				replyListView.onLoadMoreComplete();
			} else {
				loadReplies();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			replyListView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Paging is restarted, and loadReplies then asks for page 1.
			pageid = 0;
			loadReplies();
		}
	}

	private void loadReplies() {
		// pageid is the last page loaded. onRefresh sets it to 0, so the next request asks for
		// page 1. Each load-more asks for the next page of 20, and pageid moves on when it arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", blackboardId + "");
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BLACKBOARD_DETAIL, params,
				new BlackboardDetailLoadListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions 0 and 1 are not replies, so position 2 maps to replies[0].
		if (pos <= 1) {
			return;
		}
		showKeyboard();
		replyIndex = pos - 2;
		contentEdit.setText("");
		// The hint names the author of the comment being answered.
		contentEdit.setHint("回复"+replies.get(replyIndex).getUser().getAlias()+"：");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves any earlier picPath and preview in place.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 4354:// 选择相册
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<ImageItem> imageItems = (List<ImageItem>) data
						.getSerializableExtra("img_list");
				if (imageItems != null && imageItems.size() > 0) {
					// Only the first selected image is used, matching the limit of one set in
					// showPicPicker.
					picPath = imageItems.get(0).getSourcePath();
					Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(100,
							picPath);
					picPreview.setImageBitmap(bitmap);
				}
			}
			break;
		case 4353:
			// After recreation photoFile is null, so the path stored before the camera started is
			// used; restored is false for a capture started in this instance.
			if(!StringUtils.isEmpty(lastPicPath) && restored) {
       			 photoFile = new File(lastPicPath);
       		 }
			if (photoFile != null) {
				picPath = photoFile.getAbsolutePath();
				try {
					Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(100,
							picPath);
					picPreview.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}

	@Override
	public void finish() {
		// Result code 11 carries the post under "blackboardInfo"; back key, delete broadcast and
		// normal closing all pass through here.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("blackboardInfo", blackboard);
		intent.putExtras(bundle);
		BlackboardDetailActivity.this.setResult(11, intent);
		super.finish();
	}

	/**
	 * 获取表情的gridview的子view
	 */
	private View createExpressionPage(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewExtend gridview = (GridViewExtend) view
				.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Any other page number gets only the delete key.
		if (i == 1) {
			List<String> list1 = expressionNames.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(expressionNames.subList(20, expressionNames.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new BlackboardExpressionClickListener(this, expressionAdapter));
		return view;
	}

	/**
	 * 获取表情名（不带文件后缀名）
	 */
	public List<String> getExpressionRes(int num) {
		List<String> mList = new ArrayList<String>();
		for (int x = 1; x <= num; x++) {
			String name = "ee_" + x;
			mList.add(name);
		}
		return mList;
	}

	final void hideKeyboard() {
		// Hides only when the window's soft input mode is not the hidden state and a view has
		// focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard() {
		// The edit box must hold focus for showSoftInput to open the keyboard for it.
		contentEdit.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(contentEdit, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the emoji panel and consumes the key; only a second press leaves
			// the screen.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
				emojiButton.setVisibility(View.VISIBLE);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 拍照获取图片
	 */
	private void openCamera() {
		// The file is named after the current time in milliseconds, so each capture gets its own
		// file in the temp directory.
		File dir = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if (!dir.exists())
			dir.mkdirs();
		photoFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, System
				.currentTimeMillis()
				+ ".jpg");
		if (!photoFile.exists()) {
			try {
				// If the file can't be created the camera is not started and picPath is left as it
				// was.
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		Uri imageUri = Uri.fromFile(photoFile);
		// The path is stored in AppContext before the camera starts so onCreate can recover it if
		// the activity is recreated meanwhile.
		restored = false;
		AppContext.set("last_load_pic", photoFile.getAbsolutePath());
		Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent2, 4353);
	}

	private void showPicPicker() {
		// Limits the album picker to one image.
		AppConfig.IMAGE_NUM_LEFT = 1;
		// The dialog is built once and reused; only the delete button's visibility is updated on
		// each show, shown just when a picture is chosen.
		if (pickerDialog == null) {
			pickerDialog = new Dialog(this, R.style.MyDialog);
			View view = View.inflate(this, R.layout.dialog_addpic_view, null);
			pickerDialog.setContentView(view);
			Window window = pickerDialog.getWindow();
			window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.dialg_anim_style);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			Button cameraButton = (Button) view
					.findViewById(R.id.btn_camera);
			Button phonePhotoButton = (Button) view
					.findViewById(R.id.btn_phone_photo);
			deletePicButton = (Button) view
					.findViewById(R.id.btn_delete);
			Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

			cameraButton.setOnClickListener(this);
			phonePhotoButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			deletePicButton.setOnClickListener(this);
		}
		if (picPath != null) {
			deletePicButton.setVisibility(View.VISIBLE);
		} else {
			deletePicButton.setVisibility(View.GONE);
		}
		pickerDialog.show();
	}

	
	private void sendReply() {

		// Runs before the empty check, so the event fires for every tap of send.
		umengEvent("postReply");
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("就说点什么嘛");
			return;
		}
		BKZRequestParams params = new BKZRequestParams();
		// Type 2 replies to the chosen comment using its id; type 1 replies to the post using the
		// post id.
		if (replyIndex != -1) {
			params.addQueryStringParameter("id", replies.get(replyIndex)
					.getId() + "");
			params.addQueryStringParameter("type", 2 + "");
		} else {
			params.addQueryStringParameter("id", blackboard.getId() + "");
			params.addQueryStringParameter("type", 1 + "");
		}

		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("content", new StringBody(contentEdit.getText()
					.toString().trim()));
			// Reset for each comment, so a text-only comment shows no earlier picture.
			tempPaths = null;
			if (picPath != null) {
				tempPaths = new ArrayList<String>();
				File f = null;
				try {
					// The picture is scaled to UPLOAD_IMAGE_SIZE_LIMIT and written as JPEG at
					// quality 80 to a temp file named by the current time, which is sent in place
					// of the original.
					Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(
							UPLOAD_IMAGE_SIZE_LIMIT, picPath);
					if (bitmap == null)
						throw new IOException("cannot decode " + picPath);
					String temPhoto = AppConfig.DIR_CACHE_IMAGE_TEMP
							+ System.currentTimeMillis();
					f = new File(temPhoto);
					f.createNewFile();
					OutputStream os = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
					os.close();
					tempPaths.add(temPhoto);
				} catch (IOException e) {
					e.printStackTrace();
					f = null;
				}
				// The untouched original is sent when f was never assigned or its write failed.
				if (f != null) {
					entity.addPart("pic", new FileBody(f));
				} else {
					entity.addPart("pic", new FileBody(new File(picPath)));
				}
			}
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply request is handled by BlackboardCommentSubmitListener, which is given this
		// activity.
		HttpUtil util = new HttpUtil();
		util.send(HttpRequest.HttpMethod.POST, AppConfig.URL_BLACKBOARD_REPLY, params,
				new BlackboardCommentSubmitListener(this));
	}

}
