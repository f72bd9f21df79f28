/*
 * Lets a teacher create a new course or modify an existing one. The form runs in edit mode when
 * the intent carries a CurriculumInfo under "intent_curriculumInfo": the fields are prefilled from
 * it and submit() posts to the modify URL with its id. Otherwise submit() posts to the add URL.
 * Photos live in selectedImages, which the grid adapter displays and which grows through the
 * camera (request 4353) or AlbumActivity (request 4354). Before the camera launches, the photo
 * path and the current list are written to AppContext so a recreated instance can restore them in
 * onActivityResult. In add mode the place and time fields start collapsed and expand on the first
 * type choice and the first date choice.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MultiPicSelectAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.MyInputFilter;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.wheelview.ChooseDateDialog;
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
 * @desc 创建、编辑课程
 */
public class AddCurriculumActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,ChooseDateDialog.OnDateChoosedListener{

	private EditText titleEdit;// 课程标题
	EditText priceEdit;// 课程价格
	private EditText placeEdit;// 课程地点
	private TextView dateText;// 课程开班时间
	private EditText timeEdit;// 上课时间
	private EditText classHourEdit;// 上课时长
	private EditText topLimitEdit;// 上限人数
	private EditText descriptionEdit;// 课程介绍
	CurriculumInfo curriculumInfo;// 课程信息实体，当是修改课程时，该字段不为空
	/**
	 * Set only by the date dialog callback (year, month and day joined by hyphens) or, in edit
	 * mode, from getOtime(); if otime is empty the date label falls back to getOpenTime() but this
	 * stays empty, so submit() still asks for a date.
	 */
	private String selectedDate;// 课程开班日期
	
	private GridView picGrid;
	/**
	 * The same list is handed to picAdapter, and each change is followed by setData. The grid
	 * shows one extra add cell after the last image, at position size().
	 */
	private List<ImageItem> selectedImages = new ArrayList<ImageItem>();// 当前选择的图片集合
	private MultiPicSelectAdapter picAdapter;
	private Dialog addPicDialog;// 添加照片的对话框
	private Dialog editPicDialog;// 编辑照片的对话框
	
	private ChooseDateDialog dateDialog;// 日期选择对话框
	
	/**
	 * The file the camera writes into for the current capture; set by takePhoto(), or rebuilt from
	 * lastLoadPicPath after recreation.
	 */
	private File cameraFile;
	private String lastPicPath = "";
	/**
	 * Path read back from AppContext "last_load_pic" in onCreate, only when the activity is being
	 * recreated.
	 */
	private String lastLoadPicPath = null;
	private boolean fromSavedState = false;// 是否是从保存的状态中恢复
	
	/**
	 * Place texts swapped in and out of placeEdit by onCheckedChanged as the course type changes.
	 */
	private String outlinePlace;
	private String onlinePlace;
	private Integer animDuration = 200;// 动画时长
	/**
	 * One-shot flags so the place and time fields are expanded only once, and only in add mode.
	 */
	private boolean needsPlaceTip = true;
	private boolean needsDateTip = true;
	
	/**
	 * When savedInstanceState is present the activity was recreated, for example while the camera
	 * was in front, so the stored photo path is loaded for onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_curriculum);
		if (savedInstanceState != null) {// 保存的状态
			fromSavedState = true;
			lastLoadPicPath = AppContext.get("last_load_pic", null);
		}
		// initView() must run before the first-visit check because it is what sets curriculumInfo;
		// the "sp_before_addcurriculum" flag is cleared after the first dialog, so the tip shows
		// once per install and never in edit mode.
		initView();
		// 首次进入添加课程界面的提示,仅当是添加课程时才显示
		if (AppContext.get("sp_before_addcurriculum", true) && curriculumInfo == null) {
			DialogUtil.showSingleBtnDialog(this, DialogUtil.TYPE_BEFORE_ADDCURRICULUM, null);
			AppContext.set("sp_before_addcurriculum", false);
		}
	}
	
	@Override
	protected void initView() {
		// A null extra selects add mode; every later branch on curriculumInfo follows this choice.
		curriculumInfo = (CurriculumInfo) getIntent().getSerializableExtra("intent_curriculumInfo");
		if (curriculumInfo != null) {
			setActivityTitle(R.string.btn_modifyCurriculum);
			setText(R.id.btn_submitCurriculum, R.string.btn_modifyCurriculum);
		}else {
			setActivityTitle(R.string.btn_addCurriculum);
			setText(R.id.btn_submitCurriculum, R.string.btn_addCurriculum);
		}
		hideRightButton();
		// 输入框
		titleEdit = getViewById(R.id.et_title);
		priceEdit = getViewById(R.id.et_price);
		placeEdit = getViewById(R.id.et_place);
		dateText = getViewById(R.id.tv_date,true);
		timeEdit = getViewById(R.id.et_time);
		classHourEdit = getViewById(R.id.et_classHour);
		topLimitEdit = getViewById(R.id.et_toplimit);
		descriptionEdit = getViewById(R.id.et_description);
		titleEdit.setFilters(new InputFilter[]{new MyInputFilter(30)});
		placeEdit.setFilters(new InputFilter[]{new MyInputFilter(100)});
		timeEdit.setFilters(new InputFilter[]{new MyInputFilter(100)});
		// 提交按钮
		getViewById(R.id.btn_submitCurriculum, true);
		// 课程类型选择
		RadioGroup typeGroup = getViewById(R.id.radioGroup);
		typeGroup.setOnCheckedChangeListener(this);
		
		if (curriculumInfo==null){
			// 课程地点先收起
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeEdit.getLayoutParams();
			// Zero height and zero top margin hide the field without removing it;
			// showTipAnimation() later restores a 10dp margin and animates the height up to 40dp.
			params.topMargin = TDevice.dpToPixel(0);
			params.height = 0;
			// 上课时间先收起
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) timeEdit.getLayoutParams();
			params2.topMargin = TDevice.dpToPixel(0);
			params2.height = 0;
		}
		
		// 填充数据
		if (curriculumInfo != null) {
			titleEdit.setText(curriculumInfo.getTitle());
			// Numeric values are turned into text by concatenation, so they appear exactly as the
			// getters produce them.
			priceEdit.setText(curriculumInfo.getPrice()+"");
			placeEdit.setText(curriculumInfo.getPlace());
			timeEdit.setText(curriculumInfo.getPlans());
			
			if (!StringUtils.isEmpty(curriculumInfo.getOtime())) {
				setText(R.id.tv_date, curriculumInfo.getOtime());
			}else {
				setText(R.id.tv_date,curriculumInfo.getOpenTime());
			}
			classHourEdit.setText(curriculumInfo.getCourseDuration()+"");
			topLimitEdit.setText(curriculumInfo.getStudentToplimit()+"");
			descriptionEdit.setText(curriculumInfo.getDescription());
			// 上课类型
			if (curriculumInfo.getTeachType().equals(getString(R.string.txt_outline))) {	
				// The teach type is matched against the same string resource submit() sends as
				// "ooline", so a course saved as offline reopens with the offline button checked.
				setChecked(R.id.rb_outLine, true);
			}else {
				setChecked(R.id.rb_onLine, true);
			}
			selectedDate = curriculumInfo.getOtime();
			// 添加图片集合
			List<String> pics = curriculumInfo.getPics();
			if (pics != null) {				
				for (int i = 0; i < pics.size(); i++) {
					ImageItem item = new ImageItem();
					item.setThumbnailPath(pics.get(i));
					selectedImages.add(item);
				}
			}
		}
		// 为价格输入框设置 文本变化监听器
    	priceEdit.addTextChangedListener(new AddCurriculumPriceTextWatcher(this));
		
		picGrid = getViewById(R.id.gridView);
		// A static shared value: showAddPicDialog() and the camera branch of onActivityResult both
		// read it to cap the number of photos at six.
		AppConfig.MAX_IMAGE_SIZE = 6;
		picAdapter = new MultiPicSelectAdapter(this, selectedImages, 18, true);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(this);
	}
	
	/**
	 * 实现EditText的展开动画
	 * @param view
	 */
	private void showTipAnimation(View view){
		// The view's margin is set before the animation starts, so the space appears at once and
		// only the height grows, over animDuration milliseconds.
		int endHeight = TDevice.dpToPixel(40);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();// 获取视图的布局参数
		params.topMargin = TDevice.dpToPixel(10);
		ViewExpandAnimation anim = new ViewExpandAnimation(this, view, endHeight);
		anim.setDuration(animDuration);
		view.startAnimation(anim);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_date:// 选择课程开始时间
			// A new dialog is made on each tap and seeded with the current selectedDate, so it
			// opens at the last chosen day.
			dateDialog = new ChooseDateDialog(this,selectedDate);
			dateDialog.setDateChoosedListener(this);
			if (!dateDialog.isShowing()) {
				dateDialog.show();
			}
			break;
		case R.id.btn_submitCurriculum:// 提交课程
			submit();
			break;
		case R.id.btn_takePhoto:// 添加照片
			showAddPicDialog();
			break;
		case R.id.btn_cancel:// 取消
			if (addPicDialog!=null) addPicDialog.dismiss();
			break;
		case R.id.btn_delete:// 删除照片
			// The tag is the grid position stored by showEditPicDialog(); unboxing it to int makes
			// remove() drop by index, not by object.
			int index = (Integer) v.getTag();
			selectedImages.remove(index);
			picAdapter.setData(selectedImages);
			if (editPicDialog!=null) {
				editPicDialog.dismiss();
				editPicDialog = null;
			}
			break;
		case R.id.btn_camera:// 拍照
			takePhoto();
			if (addPicDialog!=null) addPicDialog.dismiss();
			break;
		case R.id.btn_phone_photo:// 从相册选取
			intent = new Intent(this,AlbumActivity.class);
			// AlbumActivity passes its child's result back under the same code 4354, carrying the
			// picked items in "img_list".
			startActivityForResult(intent, 4354);
			if (addPicDialog!=null) addPicDialog.dismiss();
			break;
		case R.id.btn_cancel_edit:// 取消
			if (editPicDialog!=null) {
				editPicDialog.dismiss();
				editPicDialog = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Positions below selectedImages.size() are photos; the position equal to it is the adapter's
	 * trailing add cell. For example, with 2 photos, position 2 opens the add dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == selectedImages.size()) {// + 按钮
			showAddPicDialog();
		}else {// 预览照片
			showEditPicDialog(position);
		}
	}
	
	/**
     * 表单提交
     */
    private void submit(){
    	// Fields are checked in form order, and only the first missing or invalid one is reported
    	// by toast; nothing is sent until all pass.
    	String title = getEtContent(titleEdit);
    	if (StringUtils.isEmpty(title)) {
    		showToast(R.string.toast_empty_currTitle);
		}else {
			String price = getEtContent(priceEdit);
			if (StringUtils.isEmpty(price)) {
				showToast(R.string.toast_empty_currPrice);
			}else if(!isChecked(R.id.rb_outLine) && !isChecked(R.id.rb_onLine)){
				showToast(R.string.toast_empty_currtype);
			}else {
				String place = getEtContent(placeEdit);
				if (StringUtils.isEmpty(place)) {
					showToast(R.string.toast_empty_currPlace);
				}else if (StringUtils.isEmpty(selectedDate)) {
					showToast(R.string.toast_empty_currDate);
				}else {
					String time = getEtContent(timeEdit);
					if (StringUtils.isEmpty(time)) {
						showToast(R.string.toast_empty_currTime);
					}else {
						String classHour = getEtContent(classHourEdit);
						if (StringUtils.isEmpty(classHour)) {
							showToast(R.string.toast_empty_currClassHour);
						}else {
							float classHourNum = 0;
							try {
								classHourNum = Float.parseFloat(classHour);
								// Written as !(x > 0) so zero, negatives and NaN are all rejected:
								// "0" and "-1" give the toast, and "1.5" passes. A parse failure
								// returns without any toast.
								if (!(classHourNum > 0)) {
									showToast(R.string.toast_classHour);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
							String topLimit = getEtContent(topLimitEdit);
							if (StringUtils.isEmpty(topLimit)) {
								showToast(R.string.toast_empty_currToplimit);
							}else {
								float topLimitNum = 0;
								try {
									// Parsed as float, so a fractional limit such as "2.5" passes;
									// the raw text, not the number, is what gets sent.
									topLimitNum = Float.parseFloat(topLimit);
									if (!(topLimitNum > 0)) {
										showToast(R.string.toast_toplimit);
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
								String description = getEtContent(descriptionEdit);
								if (StringUtils.isEmpty(description)) {
									showToast(R.string.toast_empty_currDes);
								}else {
									showLoadingDialog(R.string.dialog_loading_submit);
									HttpUtil httpUtil = new HttpUtil();
									BKZRequestParams params = new BKZRequestParams();
									MultipartEntity multipartEntity =new MultipartEntity();
									try {
										// Only edit mode sends "id"; the server tells modify from
										// add by URL, and this field names the course.
										if (curriculumInfo != null) {
											multipartEntity.addPart("id", new StringBody(curriculumInfo.getId()+""));
										}
										multipartEntity.addPart("title", new StringBody(title));
										multipartEntity.addPart("price", new StringBody(price));
										multipartEntity.addPart("place", new StringBody(place));
										multipartEntity.addPart("plans", new StringBody(time));
										multipartEntity.addPart("duration", new StringBody(classHour));
										multipartEntity.addPart("toplimit", new StringBody(topLimit));
										multipartEntity.addPart("description", new StringBody(description));
										multipartEntity.addPart("otime", new StringBody(selectedDate));
										if (isChecked(R.id.rb_outLine)) {
											multipartEntity.addPart("ooline", new StringBody(getString(R.string.txt_outline)));
										}else {
											multipartEntity.addPart("ooline", new StringBody(getString(R.string.txt_online)));
										} 
										List<String> seletedPaths = new ArrayList<String>();
										for (int i = 0; i < selectedImages.size(); i++) {
											ImageItem item = selectedImages.get(i);
											seletedPaths.add(item.getThumbnailPath());
										}
										if (seletedPaths != null && seletedPaths.size()>0) {
											for(String filePath:seletedPaths){
												// Remote pictures are sent back by address under
												// "ogpics", and local files are uploaded as "pics".
												// Each part repeats its name once per picture.
												if (filePath.startsWith("http://")) {
													multipartEntity.addPart("ogpics", new StringBody(filePath));
												}else {
													FileBody fileBody = new FileBody(new File(filePath));
										    		multipartEntity.addPart("pics", fileBody);
												}
									    	}
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									params.setBodyEntity(multipartEntity);
									// 发送请求
									String url = "";
									// The same multipart body goes to either endpoint; only the
									// presence of id and the URL differ.
									if (curriculumInfo != null) {// 修改课程
										url = AppConfig.URL_COURSE_MODIFY;
									}else {// 添加课程
										url = AppConfig.URL_COURSE_ADD;
									}
									httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new CurriculumSubmitListener(this));
								}
							}
						}
					}
				}
			}
		}
    }

	/**
	 * Runs on every type change. In add mode the first change also reveals the place field,
	 * because it starts collapsed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 添加动画效果
		if (needsPlaceTip && curriculumInfo==null) {
			showTipAnimation(placeEdit);
			needsPlaceTip = false;
		}
		// 显示提示语
		if (checkedId == R.id.rb_outLine) {
			// Trace: type "A" while online, switch to offline, and outlinePlace becomes "A" with
			// the field left at "A". Type "B" and switch to online, and onlinePlace becomes "B"
			// while the field shows "A". Switch back to offline, and the field shows "B".
			placeEdit.setHint("例如：某某区某某大厦101");
			outlinePlace = getEtContent(placeEdit);
			if (!StringUtils.isEmpty(onlinePlace)) {
				placeEdit.setText(onlinePlace);
			}
		}else {
			placeEdit.setHint("例如：YY房间号123456");
			onlinePlace = getEtContent(placeEdit);
			if (!StringUtils.isEmpty(outlinePlace)) {
				placeEdit.setText(outlinePlace);
			}
		}
	}
	
	/**
	 * 拍照
	 */
	private void takePhoto(){
		// 若文件夹不存在则先创建文件夹
		File f = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		// The temp directory may not exist on first use; the camera cannot write into a missing
		// folder.
		if (!f.exists()) {
			f.mkdirs();
		}
		// Named by the current time in milliseconds, so each capture gets a new file; if creating
		// it fails, the camera is not launched.
		cameraFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, String.valueOf(System.currentTimeMillis()+".jpg"));
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return ;
			}
		}
		Uri uri = Uri.fromFile(cameraFile);
		fromSavedState = false;
		// The path and the JSON of the current list are stored so a recreated instance can rebuild
		// both when the camera returns.
		AppContext.set("last_load_pic",cameraFile.getAbsolutePath());// 存储这个图片的路径
		String bodyJson = JSON.toJSONString(selectedImages);
		AppContext.set("pic_array", bodyJson);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		startActivityForResult(intent, 4353);
	}
	
	/**
	 * 显示添加照片的对话框
	 */
	private void showAddPicDialog(){
		// 先更新一下图片数量
		AppConfig.IMAGE_NUM_LEFT = AppConfig.MAX_IMAGE_SIZE - selectedImages.size();
		// Built once and reused; its three buttons route back to onClick by id. IMAGE_NUM_LEFT is
		// refreshed on every call, so with 2 photos chosen it becomes 6 - 2 = 4.
		if (addPicDialog==null) {
			addPicDialog = new Dialog(this,R.style.MyDialog);
			View view = View.inflate(this, R.layout.dialog_addpic_view, null);
			addPicDialog.setContentView(view);
			Window dialogWindow = addPicDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialg_anim_style); // 添加动画
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// 获取控件
			Button openCammeraBtn = (Button) view.findViewById(R.id.btn_camera);
			Button selectFromPhone = (Button) view.findViewById(R.id.btn_phone_photo);
			Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
			// 设置监听器
			openCammeraBtn.setOnClickListener(this);
			selectFromPhone.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
		}
		addPicDialog.show();
	}
	
	/**
	 * 显示编辑照片的对话框
	 */
	private void showEditPicDialog(int index){
		// Rebuilt on each call because the delete button's tag must carry the tapped position; the
		// set-head-icon button is hidden here.
		editPicDialog = new Dialog(this,R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_editpic_view, null);
		editPicDialog.setContentView(view);
		Window dialogWindow = editPicDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialg_anim_style); // 添加动画
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// 获取控件
		Button delBtn = (Button) view.findViewById(R.id.btn_delete);
		Button headIconBtn = (Button) view.findViewById(R.id.btn_set_headicon);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel_edit);
		// 设置监听器
		headIconBtn.setVisibility(View.GONE);
		delBtn.setTag(index);
		delBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		editPicDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled capture leaves its empty temp
		// file unused.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4353:// 拍照
				// The restored path and the list saved with it are used only after recreation.
				// takePhoto clears fromSavedState, so a live instance keeps its own cameraFile.
				if (!StringUtils.isEmpty(lastLoadPicPath) && fromSavedState) {// 处于保存的状态页面中
					// The restored list replaces whatever initView() rebuilt from the intent,
					// since the saved JSON holds the state from just before the camera opened.
					cameraFile = new File(lastLoadPicPath);
					// 恢复拍照前已选择的图片
					String picJson = AppContext.get("pic_array", null);
					if (!StringUtils.isEmpty(picJson)) {
						selectedImages.clear();
						selectedImages.addAll(JSON.parseArray(picJson, ImageItem.class));
						picAdapter.setData(selectedImages);
					}
				}
				// The cap is checked again here because the add dialog can be opened when the list
				// is already full.
				if (selectedImages.size() < AppConfig.MAX_IMAGE_SIZE && cameraFile != null) {// 若已经选择的图片数达到上限则不允许添加图片
					lastPicPath = cameraFile.getAbsolutePath();
					ImageItem item = new ImageItem();
					item.setSourcePath(lastPicPath);
					
					try {
						// 将图片压缩并保存到本地
						Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(200,lastPicPath);
						// The compressed copy goes beside the original under a millisecond name
						// with no extension, at JPEG quality 80. If decoding or writing throws,
						// the item falls back to the full-size original path.
						String thumbPath = AppConfig.DIR_CACHE_IMAGE_TEMP + "/" + System.currentTimeMillis();
						File uploadFile = new File(thumbPath);
						OutputStream out = new FileOutputStream(uploadFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.close();
						item.setThumbnailPath(thumbPath);
					} catch (Exception e) {
						item.setThumbnailPath(lastPicPath);
						e.printStackTrace();
					}
					selectedImages.add(item);
					picAdapter.setData(selectedImages);
				}
				break;
			case 4354:// 从相册中选择
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<ImageItem> temp = (List<ImageItem>) data.getSerializableExtra("img_list");
					// Album picks are appended to what is already chosen and shown at once.
					selectedImages.addAll(temp);
					picAdapter.setData(selectedImages);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Date dialog callback. Month and day are passed through StringUtils.stringFormat before the
	 * parts are joined with hyphens; the result both fills the label and becomes the value sent as
	 * "otime".
	 */
	@Override
	public void onClick(String year, String month, String day) {
		selectedDate = new StringBuilder().append(year).append("-")
    			.append(StringUtils.stringFormat(month)).append("-").append(StringUtils.stringFormat(day)).toString();
		dateText.setText(selectedDate);
		// 添加动画效果
		if (needsDateTip && curriculumInfo==null) {
			// In add mode the first chosen date reveals the lesson-time field, which starts
			// collapsed.
			showTipAnimation(timeEdit);
			needsDateTip = false;
		}
	}
	
}
