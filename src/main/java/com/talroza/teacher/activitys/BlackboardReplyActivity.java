/*
 * Lets the user write a text comment on a blackboard item, or a reply when a VideoReplyInfo extra
 * is present, attach at most one picture from the camera or an album screen, insert emoticons from
 * a two-page panel, and post it all as one multipart request. The pictures live in imageItems,
 * which the grid adapter, both dialogs, onActivityResult and submitReply all read or change.
 * Before the camera opens, its output path and the current list are stored through AppContext. A
 * recreated instance can then rebuild both in onCreate and initView and still take in the camera
 * result.
 */
package com.talroza.teacher.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MultiPicSelectAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.MyInputFilter;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.GridViewExtend;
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
 * 发表评论或回复
 */
public class BlackboardReplyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private EditText titleEdit;
	EditText contentEdit;
	/**
	 * Pixel limit passed to BitmapUtil when each picture is encoded again for upload; the grid
	 * thumbnail uses 200 instead.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	private GridView picGridView;
	private MultiPicSelectAdapter picAdapter;
	private List<ImageItem> imageItems;
	private Dialog addPicDialog;
	private Dialog editPicDialog;
	private ImageButton faceButton;
	private InputMethodManager inputMethodManager;
	private List<String> expressionRes;
	private ViewPager facePager;
	View faceContainer;
	private BlackboardInfo blackboardInfo;
	/**
	 * File the camera is told to write into; set in openCamera and rebuilt from lastLoadPicPath
	 * after the activity is recreated.
	 */
	private File tempPhotoFile;
	private String lastPicPath = "";
	/**
	 * Filled in submitReply with the thumbnail path of each picture that was encoded again without
	 * error.
	 */
	ArrayList<String> thumbnailPaths = null;
	/**
	 * Camera output path read back from AppContext when the activity is recreated; stays null on a
	 * fresh start.
	 */
	private String lastLoadPicPath = null;
	/**
	 * True when onCreate got saved state; openCamera resets it so that a new camera file is not
	 * replaced by an older stored path.
	 */
	boolean picRestored = false;
	VideoReplyInfo videoReplyInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_reply);
		// Saved state means the activity was recreated, for example while the camera was in front,
		// so the path stored by openCamera is fetched for onActivityResult.
		if (savedInstanceState != null) {
			picRestored = true;
			lastLoadPicPath = AppContext.get("last_load_pic", null);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	@Override
	protected void initView() {
		// When videoReplyInfo is non-null the title and submitReply treat the post as a reply;
		// otherwise blackboardInfo is the target and submitReply reads its id.
		blackboardInfo = (BlackboardInfo) getIntent().getSerializableExtra("blackboardInfo");
		videoReplyInfo = (VideoReplyInfo) getIntent().getSerializableExtra("videoReplyInfo");
		setText(R.id.btn_headerRight, R.string.btn_complete);
		getViewById(R.id.btn_headerRight, true);
		imageItems = new ArrayList<>();
		// Only a recreated instance has this path, so only then is the picture list rebuilt from
		// the JSON that openCamera saved.
		if (!StringUtils.isEmpty(lastLoadPicPath)) {
			String imgObj = AppContext.get("pic_array",null);
			List<ImageItem> imgarray = JSON.parseArray(imgObj,ImageItem.class);
			imageItems.addAll(imgarray);
		}
		picGridView = getViewById(R.id.gridView);
		// Sets the shared picture cap to one; showAddPicDialog and the camera branch of
		// onActivityResult check against it.
		AppConfig.MAX_IMAGE_SIZE = 1;
		picAdapter = new MultiPicSelectAdapter(this, imageItems,39,false);
		picGridView.setAdapter(picAdapter);
		picGridView.setOnItemClickListener(this);
		titleEdit = getViewById(R.id.et_post_title);
		// The title gets an input filter but is hidden further down, so only the content field is
		// posted.
		titleEdit.setFilters(new InputFilter[] { new MyInputFilter(60) });
		contentEdit = getViewById(R.id.et_post_content);
		getViewById(R.id.btn_takePhoto).setOnClickListener(this);
		faceButton = getViewById(R.id.btn_face);
		faceButton.setOnClickListener(this);
		facePager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = findViewById(R.id.ll_face_container);
		// Builds the names ee_1 to ee_35; createExpressionPage splits them 20 and 15 over the two
		// pages.
		expressionRes = getExpressionRes(35);
		List<View> views = new ArrayList<>();
		View gv1 = createExpressionPage(1);
		View gv2 = createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		facePager.setAdapter(new ExpressionPagerAdapter(views));
		contentEdit.setOnClickListener(new BlackboardReplyHideListener(this));
		if (videoReplyInfo != null) {
			setActivityTitle("回复 " + videoReplyInfo.getUser().getAlias());			
		}else {
			setActivityTitle("评论");			
		}
		titleEdit.setVisibility(View.GONE);
		getViewById(R.id.view_line).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_takePhoto:
			showAddPicDialog();
			break;
		case R.id.btn_face:
			// Both branches hide the keyboard; only the panel's visibility is toggled.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				hideKeyboard();
			} else {
				faceContainer.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.btn_cancel:
			if (addPicDialog != null) {
				addPicDialog.dismiss();
			}
			break;
		case R.id.btn_delete:
			// The index was stored as the button's tag by showEditPicDialog, so the picture tapped
			// in the grid is the one removed.
			int position = (Integer) v.getTag();
			imageItems.remove(position);
			picAdapter.setData(imageItems);
			if (editPicDialog != null) {
				editPicDialog.dismiss();
				editPicDialog = null;
			}
			break;
		case R.id.btn_headerRight:
			hideKeyboard();
			submitReply();
			break;
		case R.id.btn_camera:
			openCamera();
			if (addPicDialog != null) {
				addPicDialog.dismiss();
			}
			break;
		case R.id.btn_phone_photo:
			// Request code 4354 routes the album's result to the img_list branch of
			// onActivityResult.
			startActivityForResult(new Intent(this, AlbumActivity.class), 4354);
			if (addPicDialog != null) {
				addPicDialog.dismiss();
			}
			break;
		case R.id.btn_cancel_edit:
			if (editPicDialog != null) {
				editPicDialog.dismiss();
				editPicDialog = null;
			}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An index equal to the list size is treated as the add cell after the last picture; with
		// no pictures, index 0 opens the add dialog.
		if (position == imageItems.size()) {
			showAddPicDialog();
		} else {
			showEditPicDialog(position);
		}
	}

	/**
	 * 打开照相机
	 */
	private void openCamera() {
		// Creates the temp image directory if needed, then an empty JPEG named by the current time
		// for the camera to fill; if the file cannot be created, the camera is not opened.
		File filePath = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		tempPhotoFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!tempPhotoFile.exists()) {
			try {
				tempPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		Uri uri = Uri.fromFile(tempPhotoFile);
		picRestored = false;
		// Stored before launch so that, if the activity is recreated while the camera runs,
		// onCreate and initView can restore the path and the current picture list.
		AppContext.set("last_load_pic", tempPhotoFile.getAbsolutePath());
		AppContext.set("pic_array", JSON.toJSONString(imageItems));
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(cameraIntent, 4353);
	}

	/**
	 * 选择照片或者照相
	 */
	private void showAddPicDialog() {
		// Remaining slots for the album screen: with the cap of 1 and no picture, 1 - 0 = 1; with
		// one picture, 0.
		AppConfig.IMAGE_NUM_LEFT = AppConfig.MAX_IMAGE_SIZE - imageItems.size();
		// Built once and reused; its three buttons route back to onClick.
		if (addPicDialog == null) {
			addPicDialog = new Dialog(BlackboardReplyActivity.this, R.style.MyDialog);
			View addPicDialogView = View.inflate(BlackboardReplyActivity.this, R.layout.dialog_addpic_view, null);
			addPicDialog.setContentView(addPicDialogView);
			Window dialogWindow = addPicDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialg_anim_style);
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			Button btnCamera = (Button) addPicDialogView.findViewById(R.id.btn_camera);
			Button btnPhonePhoto = (Button) addPicDialogView.findViewById(R.id.btn_phone_photo);
			Button btn_Cancel = (Button) addPicDialogView.findViewById(R.id.btn_cancel);
			btnCamera.setOnClickListener(this);
			btnPhonePhoto.setOnClickListener(this);
			btn_Cancel.setOnClickListener(this);
		}
		addPicDialog.show();
	}

	private void showEditPicDialog(int position) {
		// A new edit dialog is built on every tap because its delete button must carry the tapped
		// position as its tag.
		editPicDialog = new Dialog(BlackboardReplyActivity.this, R.style.MyDialog);
		View editPicDialogView = View.inflate(BlackboardReplyActivity.this, R.layout.dialog_editpic_view, null);
		editPicDialog.setContentView(editPicDialogView);
		Window window = editPicDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialg_anim_style);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Button btnDelete = (Button) editPicDialogView.findViewById(R.id.btn_delete);
		Button btnSetHeadIcon = (Button) editPicDialogView.findViewById(R.id.btn_set_headicon);
		Button btnCancel = (Button) editPicDialogView.findViewById(R.id.btn_cancel_edit);
		// The head-icon option is hidden on this screen.
		btnSetHeadIcon.setVisibility(View.GONE);
		btnDelete.setTag(position);
		btnDelete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		editPicDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			List<ImageItem> imgList;
			switch (requestCode) {
			case 4353:
				// After recreation tempPhotoFile is null, so the camera file is rebuilt from the
				// stored path.
				if (!StringUtils.isEmpty(lastLoadPicPath) && picRestored) {
					tempPhotoFile = new File(lastLoadPicPath);
				}
				// A photo beyond the cap is dropped: with a cap of 1 and one picture already held,
				// nothing is added.
				if (imageItems.size() >= AppConfig.MAX_IMAGE_SIZE) {
					return;
				}
				if (tempPhotoFile != null) {
					lastPicPath = tempPhotoFile.getAbsolutePath();
					ImageItem imageItem = new ImageItem();
					imageItem.setSourcePath(lastPicPath);
					try {
						// Thumbnail is decoded under a 200 limit and written as JPEG quality 80 to
						// a temp file named by the current time; any exception, including a null
						// bitmap, makes the original photo serve as its own thumbnail.
						Bitmap bm = BitmapUtil.decodeFileWithSizeLimite(200 , lastPicPath);
						String path = AppConfig.DIR_CACHE_IMAGE_TEMP + "/" + System.currentTimeMillis();
						File output = new File(path);
						OutputStream outputStream = new FileOutputStream(output);
						bm.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
						outputStream.close();
						imageItem.setThumbnailPath(path);
					} catch (Exception e) {
						imageItem.setThumbnailPath(lastPicPath);
						e.printStackTrace();
					}
					imageItems.add(imageItem);
					picAdapter.setData(imageItems);
				}
				break;
			case 4354:
				if (data != null) {
					// Every item from the album is added; this branch does not check the cap.
					imgList = (List<ImageItem>) data.getSerializableExtra("img_list");
					imageItems.addAll(imgList);
					picAdapter.setData(imageItems);
				}
				break;
			default:
				break;
			}
		}
	}

	private void hideKeyboard() {
		// Compares against STATE_HIDDEN, a different constant from the ALWAYS_HIDDEN set in
		// onCreate, so under that mode the hide request goes ahead whenever a view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@SuppressLint("InflateParams")
	private View createExpressionPage(int position) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewExtend gv = (GridViewExtend) view.findViewById(R.id.gridview);
		List<String> data = new ArrayList<>();
		// Page 1 takes entries 0 to 19 (ee_1 to ee_20) and page 2 the rest (ee_21 to ee_35 with 35
		// names); each page then gets a delete_expression entry, giving 21 and 16 cells.
		if (position == 1) {
			List<String> subList = expressionRes.subList(0, (20));
			data.addAll(subList);
		} else if (position == 2) {
			List<String> subList = expressionRes.subList(20, (expressionRes.size()));
			data.addAll(subList);
		}
		data.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, data);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new BlackboardReplyExpressionListener(this,expressionAdapter));
		return view;
	}

	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<>();
		// Numbering starts at 1, so getSum 35 gives ee_1 to ee_35.
		for (int i = 1; i <= getSum; i++) {
			String filename = "ee_" + i;
			reslist.add(filename);
		}
		return reslist;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoticon panel and is consumed; only when the panel is hidden
		// does it reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void submitReply(){
		// Empty content stops the post with a toast, even when a picture is attached.
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("就说点什么嘛");
			return;
		}
		BKZRequestParams params = new BKZRequestParams();
		// A reply posts the video reply's id with type 2; a comment posts the blackboard item's id
		// with type 1.
		if (videoReplyInfo != null) {
			params.addQueryStringParameter("id", videoReplyInfo.getId()+"");
			params.addQueryStringParameter("type", String.valueOf(2));
		}else {
			params.addQueryStringParameter("id", blackboardInfo.getId()+"");
			params.addQueryStringParameter("type", String.valueOf(1));

		}
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// The text goes as the content part and each picture as a separate pic part, in list
			// order.
			multipartEntity.addPart("content", new StringBody(getEtContent(contentEdit)));
			if (imageItems != null) {
				thumbnailPaths = new ArrayList<>();
			}
			for (int j = 0; imageItems != null && j < imageItems.size(); j++) {
				File file = null;
				try {
					// Each image is encoded again with the upload limit into a temp file, as JPEG
					// quality 80. If an IOException is caught, the source file is sent instead.
					Bitmap bm = BitmapUtil.decodeFileWithSizeLimite(UPLOAD_IMAGE_SIZE_LIMIT,
							imageItems.get(j).getSourcePath());
					if (bm == null) {
						throw new IOException("decode failed");
					}
					String path = AppConfig.DIR_CACHE_IMAGE_TEMP + System.currentTimeMillis();
					file = new File(path);
					file.createNewFile();
					OutputStream outputStream = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
					outputStream.close();
					thumbnailPaths.add(imageItems.get(j).getThumbnailPath());
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
				// Uses the unchanged source file when encoding it again failed.
				if (file != null) {
					multipartEntity.addPart("pic", new FileBody(file));
				} else {
					multipartEntity.addPart("pic", new FileBody(new File(imageItems.get(j).getSourcePath())));
				}			}
			params.setBodyEntity(multipartEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil httpUtil = new HttpUtil();
		// The listener is given this activity so it can handle the server's answer.
		httpUtil.send(HttpRequest.HttpMethod.POST,AppConfig.URL_BLACKBOARD_REPLY, params, new BlackboardReplySubmitListener(this));
	}
}
