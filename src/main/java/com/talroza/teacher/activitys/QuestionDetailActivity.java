/*
 * Shows one online question with its paged replies and lets the user post a reply with text, emoji
 * and at most one picture. onCreate works out questionId, initView builds the header, list and
 * emoji pages, and loadDetail fetches a page whose body handleDetailResponse turns into header
 * data and reply rows. The fields pageid and index carry state between these steps: pageid tracks
 * the last page received, and index records which reply row was opened so its result can replace
 * that row. A picture chosen by camera (request 4353) or album (request 4354) is held in
 * replyPicPath until sendReply uploads it as a multipart POST.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.QuestionReply1Adapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.OnlineQuestionInfo;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.ViewUtil;
import com.talroza.teacher.views.GridViewExtend;
import com.talroza.teacher.views.RefreshListView;
import com.talroza.teacher.views.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 在线答疑
 */
public class QuestionDetailActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
	String questionId;
	RefreshListView listView;
	QuestionReply1Adapter replyAdapter;
	private View headerView;
	private ImageView headIconView;
	private TextView tagView;
	private TextView timeView;
	private TextView contentView;
	private View questionLayout;
	private TextView questionTextView;
	private TextView usernameView;
	TextView commentCountView;
	/**
	 * Longest-side limit passed to the bitmap decoder when a reply picture is scaled down before
	 * upload.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	OnlineQuestionInfo questionInfo;
	List<VideoReplyInfo> replies = new ArrayList<VideoReplyInfo>();
	View emptyPromptView;
	String replyPicPath = null;
	ImageButton emojiButton;
	ImageButton keyboardButton;
	ImageView addPicView;
	EditText editContent;
	LinearLayout faceContainer;
	private ViewPager facePager;
	private List<String> expressionNames;
	private InputMethodManager inputMethodManager;
	private Dialog picDialog;
	private File cameraFile;
	/**
	 * Set when the activity is recreated from saved state, so the camera result reads the path
	 * stored by openCamera instead of the cameraFile field, which is not saved across recreation.
	 */
	private boolean restoringPhoto = false;
	private String lastPicPath = null;
	Button deletePicButton = null;
	ArrayList<String> replyPicPaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		// A non-null bundle means the activity was rebuilt, possibly while the camera app was in
		// front.
		if(savedInstanceState != null){
			restoringPhoto = true;
			lastPicPath = AppContext.get("last_load_pic", null);
		}
		inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
		
		questionInfo= (OnlineQuestionInfo) getIntent().getSerializableExtra("onlineQuestionInfo");
		// The id comes from the serialized question if one was passed, otherwise from the "id"
		// query parameter of a "uri" extra; if neither is present, questionId stays null.
		if(questionInfo != null){
			questionId = questionInfo.getId()+"";
		}else{
			String uri = getIntent().getStringExtra("uri");
			if(!StringUtils.isEmpty(uri)){
				Uri mUri = Uri.parse(uri);
				questionId = mUri.getQueryParameter("id");
			}
		}
		initView();
		loadDetail();
	}

	@Override
	protected void initView() {
		// 分享按钮
		setActivityTitle("答疑详情");
		setText(R.id.btn_headerRight, R.string.btn_share);
		getViewById(R.id.btn_headerRight, true);

		listView = getViewById(R.id.listview);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		// 头视图使用问题的item布局
		headerView = View.inflate(this, R.layout.adapter_question_item, null);
		tagView = ViewHolder.get(headerView, R.id.tv_tag);
		timeView = ViewHolder.get(headerView, R.id.tv_time);
		contentView = ViewHolder.get(headerView, R.id.tv_text);
		// A very high line cap lets the header show the whole question text rather than the short
		// form used in list items.
		contentView.setMaxLines(1000);
		questionLayout = ViewHolder.get(headerView, R.id.ll_question);
		questionTextView = ViewHolder.get(headerView, R.id.tv_question);
		headIconView = ViewHolder.get(headerView, R.id.img_head);
		usernameView = ViewHolder.get(headerView, R.id.tv_username);
		commentCountView = ViewHolder.get(headerView, R.id.tv_commentCount);
		// 不显示原答疑的图片
		ViewHolder.get(headerView, R.id.iv_question_pic).setVisibility(View.GONE);
		// 增加监听
		headIconView.setOnClickListener(this);
		
		//下方加一条线
		ViewHolder.get(headerView, R.id.line).setVisibility(View.VISIBLE);
		emptyPromptView = ViewHolder.get(headerView, R.id.tv_prompt);
		
		// 判断信息是否为空
		if (questionInfo != null) {
			fillHeaderViews();
		}
		listView.addHeaderView(headerView);

		replyAdapter = new QuestionReply1Adapter(this, replies);
		listView.setAdapter(replyAdapter);
		
		emojiButton = getViewById(R.id.btn_biaoqing, true);
		keyboardButton = getViewById(R.id.btn_keyboard, true);
		getViewById(R.id.btn_send_reply, true);
		addPicView = ((ImageView) getViewById(R.id.btn_add_reply_pic, true));
		editContent = this.getViewById(R.id.mEditTextContent, true);
		facePager = getViewById(R.id.vPager);
		faceContainer = getViewById(R.id.ll_face_container);
		// Produces ee_1 to ee_35, which createExpressionPage splits across two pager pages.
		expressionNames = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = this.createExpressionPage(1);
		View gv2 = this.createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		
		facePager.setAdapter(new ExpressionPagerAdapter(views));
		listView.setOnTouchListener(new QuestionTouchListener(this));
	}

	private void fillHeaderViews() {
		// Fills the header from questionInfo. It is called again on each first-page response, so a
		// refresh updates the header as well.
		if (questionInfo.getCategory() != null)
			tagView.setText(questionInfo.getCategory().getName());
		else
			tagView.setText("其他");
		timeView.setText(StringUtils.friendly_time(questionInfo.getSubTime()));
		contentView.setText(questionInfo.getContent());
		if (questionInfo.getQuestion() != null) {
			questionLayout.setOnClickListener(this);
			if (!StringUtils.isEmpty(questionInfo.getQuestion().getContent())) {
				questionTextView.setText(questionInfo.getQuestion().getContent());
			} else {
				questionTextView.setText("点击查看题目详情");
			}
		} else {
			questionLayout.setVisibility(View.GONE);
		}
		if (questionInfo.getUser() != null) {
			ImageLoaderUtil.loadImg(questionInfo.getUser().getIcon(),headIconView,ImageLoaderUtil.IMG_HEAD);
			usernameView.setText(questionInfo.getUser().getAlias());
		}
		// For example, a reply count of 3 is shown as "3回答".
		commentCountView.setText(new StringBuilder().append(questionInfo.getCountReply()).append("回答").toString());

		ViewUtil.setPostReplyData(this, null, headerView, questionInfo.getPics());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_reply_pic:
			showPicDialog();
			break;
		case R.id.btn_biaoqing:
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
		case R.id.btn_send_reply:
			sendReply();
			break;
		case R.id.img_head:
			Intent intent = new Intent();
			intent.setClass(this, StudentPersonalActivity.class);
			intent.putExtra("intent_userinfo", questionInfo.getUser());
			startActivity(intent);
			break;
		case R.id.btn_cancel:
			if(picDialog != null)
			picDialog.dismiss();
			break;
		case R.id.btn_delete:
			replyPicPath = null;
			addPicView.setImageResource(R.drawable.ic_add_reply_pic);
			if(picDialog != null)
			picDialog.dismiss();
			break;
        case R.id.btn_headerRight:  //分享
            String shareImgUrl = null;
            if (questionInfo == null) {
                break;
            }
            // The share image is the question's first picture, otherwise the asker's icon,
            // otherwise null.
            if (questionInfo.getPics()!=null && questionInfo.getPics().size()>0) {
                shareImgUrl = questionInfo.getPics().get(0);
            } else if (questionInfo.getUser() != null) {
                shareImgUrl = questionInfo.getUser().getIcon();
            }
            ShareDialog dialog = new ShareDialog(this, questionInfo.getContent(),
                    questionInfo.getShareUrl(),shareImgUrl);
            dialog.show();
            break;
		case R.id.ll_question:
			// This header row is only clickable when getQuestion() was non-null in
			// fillHeaderViews.
			QuestionInfo question = questionInfo.getQuestion();
			Intent intent1 = new Intent(this,TopicDetail.class);	
			intent1.putExtra("id", ""+question.getId());
			intent1.putExtra("optionId", ""+question.getUserChoiceOptionId());
			intent1.putExtra("answer", ""+question.getUserInputAnswer());
			startActivity(intent1);
			break;
		case R.id.btn_camera:
			openCamera();
			if(picDialog != null)
			picDialog.dismiss();
			break;
		case R.id.btn_phone_photo:
			startActivityForResult(new Intent(this, AlbumActivity.class), 4354);
			if(picDialog != null)
			picDialog.dismiss();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions 0 and 1 are not reply rows, so position 2 maps to replies[0]. The saved index
		// lets onActivityResult replace that same row.
		if (position > 1) {
			index = position - 2;
			VideoReplyInfo replyInfo = replies.get(index);
			if(replyInfo.getId() != 0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("replyInfo", replyInfo);
				openActivity(QuestionReplyDetailActivity.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Resetting to 0 makes loadDetail ask for page 1, and the response handler then clears
			// the list.
			pageid = 0;
			loadDetail();
		}

	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
		} else if (replies.size() == questionInfo.getCountReply()) {
			showToast(R.string.toast_allloaded);
			listView.onLoadMoreComplete();
		} else {
			loadDetail();
		}
	}

	private void loadDetail() {
		// The page after pageid is asked for, so onRefresh sets it to 0 to ask for page 1.
		// handleDetailResponse moves pageid on and reads it, so a refresh resets the list only when
		// its response arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", questionId);
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		// 去除缓存
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_QUES_DETAIL, params, new QuestionDetailLoadListener(this));
		
	}

	void handleDetailResponse(String json) {
		// The loading indicators are closed first, so an empty body or a JSON error still ends
		// both refresh and load-more.
		closeLoadingDialog();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (!StringUtils.isEmpty(json)) {
			LogUtils.d(json);
			try {
				JSONObject object = new JSONObject(json);
				if (object.getBoolean("success")) {
					// pageid is moved on only after a successful response, so a failed request
					// asks for the same page again next time.
					pageid++;
					OnlineQuestionInfo oq = JSON.parseObject(object.getString("data"),
							OnlineQuestionInfo.class);
					// Page 1 replaces the reply list and the question, so a refresh shows fresh
					// data instead of adding to the old rows.
					if (pageid == 1) {
						replies.clear();
						listView.setCanLoadMore(true);
						questionInfo = oq;
						fillHeaderViews();
					}
					List<VideoReplyInfo> tempList = JSON.parseArray(object.getJSONObject("data")
							.getString("replys"), VideoReplyInfo.class);
					if (tempList != null && tempList.size() != 0) {
						replies.addAll(tempList);
						replyAdapter.setData(replies);
					}
					// A short page ends paging. For example, after page 2 with 15 new replies the
					// count is 35, which is below 40, so load-more is turned off.
					if (replyAdapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);
					}
					// The empty prompt is only ever made visible here and is not hidden again in
					// this file.
					if (replyAdapter.getCount() == 0) {
						emptyPromptView.setVisibility(View.VISIBLE);
					}
				} else {
					// When the server reports failure, its message is shown and the screen closes
					// through the overridden finish.
					showToast(object.getString("messages"));
					finish();
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 11 with a replyInfo extra updates the reply opened from onItemClick,
		// but only if the ids still match. index is then set to -1 so a later result cannot
		// overwrite that row.
		if (resultCode == 11 && data != null) {
			VideoReplyInfo replyInfo = (VideoReplyInfo) data.getSerializableExtra("replyInfo");
			if (replyInfo != null && index != -1 && replies.get(index).getId() == replyInfo.getId()) {
				replies.set(index, replyInfo);
				replyAdapter.setData(replies);
				index = -1;
			}
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4353:
		    // After recreation cameraFile is null, so it is rebuilt from the path saved before the
		    // camera was launched.
		    if(!StringUtils.isEmpty(lastPicPath) && restoringPhoto){
		        cameraFile =  new File(lastPicPath);
		    }
			if (cameraFile != null) {
				replyPicPath = cameraFile.getAbsolutePath();
				try {
					// Only a small preview is decoded for the add-picture button; the full image
					// is handled in sendReply.
					Bitmap bp = BitmapUtil.decodeFileWithSizeLimite(100, replyPicPath);
					addPicView.setImageBitmap(bp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 4354:
			if (data != null) {
				List<ImageItem> temp = (List<ImageItem>) data.getSerializableExtra("img_list");
				if (temp != null && temp.size() > 0) {
					// Only the first picked image is used, which matches the single replyPicPath.
					replyPicPath = temp.get(0).getSourcePath();
					Bitmap bp = BitmapUtil.decodeFileWithSizeLimite(100, replyPicPath);
					addPicView.setImageBitmap(bp);
					
				}
			}
			break;
			}
		}

	}

	@Override
	public void finish() {
		// Every exit returns result code 11 with the current question under KEY_ONLINEQUESTION,
		// including the refreshed copy from the latest first-page load.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_ONLINEQUESTION", questionInfo);
		intent.putExtras(bundle);

		setResult(11, intent);
		super.finish();
	}

	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int i = 1; i <= getSum; i++) {

			reslist.add("ee_" + i);

		}

		return reslist;

	}

	/**
	 * Page 1 gets ee_1 to ee_20 and page 2 gets ee_21 to ee_35. Each page then ends with a delete
	 * cell, giving 21 and 16 cells.
	 */
	private View createExpressionPage(int pageCount) {
		View error_choose_face = View.inflate(this, R.layout.expression_gridview, null);
		GridViewExtend gv = (GridViewExtend) error_choose_face.findViewById(R.id.gridview);

		List<String> list = new ArrayList<String>();
		if (pageCount == 1)
			list.addAll(expressionNames.subList(0, 20));
		else if (pageCount == 2)
			list.addAll(expressionNames.subList(20, expressionNames.size()));
		list.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new QuestionDetailExpressionListener(this,expressionAdapter));
		return error_choose_face;

	}
	
	final void hideKeyboard() {
		// The keyboard is only hidden when some view holds focus, because its window token is
		// needed for the call.
		if ((getWindow().getAttributes().softInputMode != 2) && (getCurrentFocus() != null))
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void showKeyboard() {
		editContent.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editContent, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes an open emoji panel and consumes the key; only when the panel is
			// closed does the screen finish.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				
				faceContainer.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
				emojiButton.setVisibility(View.VISIBLE);
				return true;
			} 
            else {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private void openCamera() {
		File path = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if(!path.exists()) {
			path.mkdirs();
		}
		// The file name is the current time in milliseconds, so each capture gets its own file in
		// the temp image folder.
		String fileName = System.currentTimeMillis() + ".jpg";
		cameraFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, String.valueOf(fileName));
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		Uri u = Uri.fromFile(cameraFile);
		// The path is stored in AppContext before the camera starts, so it can still be read if
		// the activity is rebuilt while the camera is open.
		restoringPhoto = false;
		AppContext.set("last_load_pic", cameraFile.getAbsolutePath());
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(cameraIntent, 4353);

	}

	/**
	 * 首先选择类型
	 */
	private void showPicDialog() {
		// The shared image count is reset to 1 each time the dialog opens.
		AppConfig.IMAGE_NUM_LEFT = 1;
		// The dialog is built once and then reused; only the delete button's visibility changes
		// between showings.
		if (picDialog == null) {
			picDialog = new Dialog(this, R.style.MyDialog);
			View view = View.inflate(this,
					R.layout.dialog_addpic_view, null);
			picDialog.setContentView(view);

			Window window = picDialog.getWindow();
			// 设置显示动画
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialg_anim_style);
			// 保证按钮可以水平满屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			Button cameraButton = (Button) view.findViewById(R.id.btn_camera);
			Button phonePhotoButton = (Button) view.findViewById(R.id.btn_phone_photo);
			deletePicButton = (Button) view.findViewById(R.id.btn_delete);
			Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

			cameraButton.setOnClickListener(this);
			phonePhotoButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			deletePicButton.setOnClickListener(this);

		}
		// Delete is offered only while a picture is attached.
		if(replyPicPath != null){
			deletePicButton.setVisibility(View.VISIBLE);
		}else{	
			deletePicButton.setVisibility(View.GONE);
		}
			picDialog.show();
	}
	private void sendReply(){
		// A blank answer is rejected before any request is built.
		if(StringUtils.isEmpty(editContent.getText().toString())){
			showToast("问题还没回答呢");
		}else{
			BKZRequestParams params = new BKZRequestParams();
			try {
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("qaid", new StringBody(questionId));
				entity.addPart("content", new StringBody(editContent.getText()
						.toString().trim()));

				// Reset for each answer, so a text-only answer shows no earlier picture.
				replyPicPaths = null;
				if (replyPicPath != null) {
					replyPicPaths = new ArrayList<String>();
					File file = null;
					try {
						// The chosen picture is scaled down to UPLOAD_IMAGE_SIZE_LIMIT and written
						// again as an 80-quality JPEG to a temp file named by the current time.
						Bitmap bp = BitmapUtil.decodeFileWithSizeLimite(
								UPLOAD_IMAGE_SIZE_LIMIT, replyPicPath);
						if (bp == null) {
							// A failed decode goes through the same catch as a write error, which
							// leads to the fallback below.
							throw new IOException("decode failed");
						}
						String picPath = AppConfig.DIR_CACHE_IMAGE_TEMP
								+ System.currentTimeMillis();
						file = new File(picPath);
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						bp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.close();
						replyPicPaths.add(picPath);
					} catch (IOException e) {
						e.printStackTrace();
						file = null;
					}
					// If no temp file was written, the original picture is sent unchanged.
					if (file != null) {
						entity.addPart("pics", new FileBody(file));
					} else {
						entity.addPart("pics", new FileBody(new File(
								replyPicPath)));
					}
				}

				// If building a text part throws, the catch below only logs it, and the request is
				// still sent with whatever body params holds.
				params.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			new HttpUtil().send(HttpRequest.HttpMethod.POST, AppConfig.URL_QUES_REPLY,
					params, new QuestionDetailReplySubmitListener(this));
		}
	}
}
