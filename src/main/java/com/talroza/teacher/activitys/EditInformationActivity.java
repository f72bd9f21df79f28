/*
 * Collects a teacher's avatar, name, city, subjects and organization, either to register a new
 * account (account and password from the intent) or to modify a profile when an "intent_userinfo"
 * extra is present. Taps open pickers for city and subject, EditContentActivity for the
 * organization, or the avatar dialog, and onActivityResult copies each returned value into the
 * views and fields. Avatar images from camera or gallery pass through cropImage to
 * CropImageActivity, whose returned path becomes iconPath. submitProfile checks the fields in
 * order and posts one multipart request whose URL and parts depend on the mode.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.choosecity.ChooseCtiyActivity;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.FileUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.MyInputFilter;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 编辑个人信息
 */

public class EditInformationActivity extends BaseActivity {
	
	/**
	 * 专业返回码
	 */
	private final static int REQUEST_SUBJECT = 100;

	/**
	 * 拍照返回码
	 */
	private final static int REQUEST_CAMERA = 101;
	
	/**
	 * 图库返回码
	 */
	private final static int REQUEST_GALLERY = 102;
	
	/**
	 * 选择城市返回码
	 */
	private final static int REQUEST_CITY = 103;
	
	/**
	 * 选择机构返回码
	 */
	private final static int REQUEST_ORG = 104;
	
	/**
	 * 裁剪图片返回码
	 */
	private final static int REQUEST_CROP = 105;
	
	/**
	 * 头像控件
	 */
	private ImageView headImageView;
	/**
	 * 姓名输入框
	 */
	private EditText nameInput;
	
	/**
	 * 城市
	 */
	private TextView cityView;
	
	/**
	 * 专业
	 */
	private TextView subjectView;
	
	/**
	 *  所在机构
	 */
	private TextView orgView;
	
	/**
	 * 带确认的图片选择对话框(点击头像时显示的对话框：拍照、相册选择)
	 */
	private Dialog imageDialog;
	
	/**
	 * 专业id数组
	 */
	private int[] categoryIds;
	
	/**
	 * 暂存的图片路径，以备重启后使用
	 */
	private String lastPicPath = null;
	
	/**
	 * 照片uri
	 */
	private Uri photoUri;
	
	/**
	 * 照相路径
	 */
	private File photoFile;
	
	/**
	 * 帐号
	 */
	private String account;
	
	/**
	 * 密码
	 */
	private String password;
	
	/**
	 *  要编辑的用户信息
	 */
	private UserInfo userInfo;
	
	/**
	 * 保存机构id
	 */
	private int orgId = 0;
	//图片路径.
	private String iconPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_information);
		// Only on re-creation: photoUri is lost with the old instance, so the camera file path
		// saved in takePicture is read back from preferences for cropImage.
		if (savedInstanceState != null) {
			lastPicPath = AppContext.get("sp_last_pic_path", null);
		}
		initView();
	}
	/**
	 * @see BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		account = getIntent().getStringExtra("intent_account");
		password = getIntent().getStringExtra("intent_password");
		setActivityTitle(R.string.txt_editInformation);
		hideBackButton();
		setText(R.id.btn_headerRight, R.string.btn_complete);
		getViewById(R.id.btn_headerRight, true);
		getViewById(R.id.layout_head, true);
		nameInput = getViewById(R.id.et_userName);
		nameInput.setFilters(new InputFilter[]{new MyInputFilter(20)});//限制最大输入20个字符
		headImageView = getViewById(R.id.img_head);
		cityView = getViewById(R.id.tv_city, true);
		subjectView = getViewById(R.id.tv_subject, true);
		orgView = getViewById(R.id.tv_org, true);
		// A null extra means register mode; a non-null one means edit mode, which submitProfile
		// sends to URL_TEACHER_MODIFY.
		userInfo = (UserInfo) getIntent().getSerializableExtra("intent_userinfo");
		if (userInfo != null) {
			// In edit mode iconPath starts as the current icon, so submitting passes the avatar
			// check without a new picture.
			iconPath = userInfo.getIcon();
			ImageLoaderUtil.loadImg(userInfo.getIcon(), headImageView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_head:
				// The dialog gets this activity as its click listener, so its buttons come back to
				// onClick as btn_takePicture and btn_pickerPicture.
				imageDialog = DialogUtil.showSetImageDialog(this, this);
				break;
			case R.id.tv_city:
				openActivity(ChooseCtiyActivity.class, REQUEST_CITY);
				break;
			case R.id.tv_subject:
				openActivity(ChooseCategoryActivity.class, REQUEST_SUBJECT);
				break;
			case R.id.tv_org:
				Bundle bundle = new Bundle();
				bundle.putInt("intent_type", EditContentActivity.TYPE_ORG);
				// The current organization text goes along so EditContentActivity can compare it
				// on save and return -1 when unchanged.
				bundle.putString("intent_text", getEtContent(orgView));
				openActivity(EditContentActivity.class, bundle, REQUEST_ORG);
				break;
			case R.id.btn_headerRight:
				submitProfile();
				break;
			case R.id.btn_takePicture:
				takePicture(true);
				dismissImageDialog();
				break;
			case R.id.btn_pickerPicture:
				pickPicture(true);
				dismissImageDialog();
				break;
		}
	}
	
	/**
	 * 如果设置头像的对话框正在显示，那么隐藏
	 */
	private void dismissImageDialog() {
		if (imageDialog != null && imageDialog.isShowing()) {
			imageDialog.dismiss();
		}
	}
	
	/**
	 * 从图库选取图片
	 */
	private void pickPicture(boolean isPicker) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// With true, the only value passed here, the result comes back as REQUEST_CAMERA, so the
		// picked image takes the camera branch and is cropped; REQUEST_GALLERY shows the bitmap
		// directly without cropping.
		if (isPicker) {
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					REQUEST_CAMERA);
		} else {
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					REQUEST_GALLERY);
		}
	}

	/**
	 * 拍照
	 */
	private void takePicture(boolean isFromCamera) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Makes sure the temp folder exists; the file name is the current time in milliseconds
		// plus ".jpg".
		File parentFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		photoFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP,
				System.currentTimeMillis() + ".jpg");
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// If the file cannot be created, the camera is not started.
				return;
			}
		}
		photoUri = Uri.fromFile(photoFile);
		// Saved to preferences so onCreate can restore it as lastPicPath after re-creation.
		AppContext.set("sp_last_pic_path", photoFile.getAbsolutePath());
		// EXTRA_OUTPUT makes the camera write into photoFile; camera apps often return no data
		// then, which is why onActivityResult falls back to photoUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped here, before super.onActivityResult.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_SUBJECT:  // 专业选择回调
			if (data != null) {
				String subjects = data
						.getStringExtra("intent_categorys_names");
				subjectView.setText(subjects);
				// 取出id数组
				categoryIds = data
						.getIntArrayExtra("intent_categorys");
			}
			break;
		case REQUEST_CAMERA:
			Uri uri = null;
			// Prefers a returned content uri (the picker path), then photoUri; when both are null
			// cropImage tries lastPicPath.
			if (data != null && data.getData() != null) {
				uri = data.getData();
			} else if (photoUri != null) {
				uri = photoUri;
			}
			cropImage(uri);
			break;
		case REQUEST_GALLERY: {
			Bitmap photo = null;
			ContentResolver resolver = getContentResolver();
			// 显示图片
			try {
				photo = BitmapFactory
						.decodeStream(resolver.openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			headImageView.setImageBitmap(photo);
		}
			break;
		case REQUEST_CITY:
			if (data != null) {
				String cityName = data.getStringExtra("intent_cityName");
				cityView.setText(cityName);
			}
			break;
		case REQUEST_ORG:
			if (data != null) {
				String content = data.getStringExtra("intent_text");
				// Default 0 when no id is returned. Example: orgId 7 and unchanged text gives -1,
				// keeping 7; typed new text sends no id, giving 0; picking a result with id 12
				// gives 12.
				int id = data.getIntExtra("intent_id", 0);
				if (id != -1) {
					orgId = id;
				}
				orgView.setText(content);
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				Bundle extras = data.getExtras();
				// The "path" extra from CropImageActivity replaces iconPath with a local file, so
				// submit uploads it as a file.
				iconPath = extras.getString("path");
				LogUtils.d(new StringBuilder(String.valueOf(iconPath)).append("====裁减过的图片路径").toString());
				ImageLoader.getInstance().displayImage("file://"+iconPath, headImageView);
				((TextView)getViewById(R.id.tv_prompt)).setText(R.string.txt_realHeadImg);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void cropImage(Uri uri) {
		// Covers re-creation, when photoUri is gone but the camera file path was restored from
		// preferences.
		if (uri == null && !StringUtils.isEmpty(lastPicPath)) {
			uri = Uri.fromFile(new File(lastPicPath));
			if (uri == null) {
				return;
			}
		}
		Intent intent = new Intent(this, CropImageActivity.class);
		// The crop screen gets a file path resolved from the uri, not the uri itself.
		intent.putExtra("imagePath", FileUtil.getImageAbsolutePath(this, uri));
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	private void submitProfile() {
		// Checks run in order and the first empty one shows its toast and stops; the organization
		// is optional.
		if (StringUtils.isEmpty(iconPath)) {
			showToast(R.string.toast_empty_headicon);
			return;
		}
		String name = getEtContent(nameInput);
		if (StringUtils.isEmpty(name)) {
			showToast(R.string.toast_empty_name);
			return;
		}
		String city = getEtContent(cityView);
		if (StringUtils.isEmpty(city)) {
			showToast(R.string.toast_empty_city);
			return;
		}
		String subject = getEtContent(subjectView);
		if (StringUtils.isEmpty(subject)) {
			showToast(R.string.toast_empty_subject);
			return;
		}
		// 提交用户信息
		showLoadingDialog(R.string.dialog_loading_register);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		String url = null;
		try {
			// Edit mode sends the token as a query parameter; register mode sends account and
			// password as body parts.
			if (userInfo != null) {
				url = AppConfig.URL_TEACHER_MODIFY;
				params.addQueryStringParameter("token", userInfo.getToken());
				// In edit mode a newly cropped icon is uploaded as a file; the unchanged one goes as
				// its URL.
				multipartEntity.addPart("icon", new File(iconPath).isFile() ? new FileBody(new File(iconPath))
						: new StringBody(iconPath));
			} else {
				url = AppConfig.URL_REGISTER;
				multipartEntity.addPart("username", new StringBody(account));
				multipartEntity.addPart("password", new StringBody(password));
				// In register mode iconPath is only set by a crop result, so it names a local file
				// here.
				multipartEntity.addPart("icon", new FileBody(new File(iconPath)));
			}
			multipartEntity.addPart("alias", new StringBody(name));
			multipartEntity.addPart("city", new StringBody(city));
			// Organization text and its id are sent together, and only when the text is non-empty.
			String org = getEtContent(orgView);
			if (!StringUtils.isEmpty(org)) {
				multipartEntity.addPart("org", new StringBody(org));
				multipartEntity.addPart("orgid", new StringBody(String.valueOf(orgId)));
			}
			// One "categorys" part per id under the same name; e.g. ids {3, 8} give two parts, "3"
			// and "8".
			for (int i = 0; i < categoryIds.length; i++) {
				multipartEntity.addPart("categorys", new StringBody(String.valueOf(categoryIds[i])));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// RegisterLoadListener handles the response with this activity.
		httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new RegisterLoadListener(this));
	}
}
