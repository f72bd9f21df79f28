/*
 * Loads the image named by the "imagePath" extra, scaled to the screen size, and hands it to
 * CropImage for cropping. Two buttons rotate the image and the header button finishes. Finishing
 * saves the cropped bitmap locally and returns its path to the caller as the "path" extra.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.cropimage.CropImage;
import com.talroza.teacher.cropimage.CropImageView;
import com.talroza.teacher.cropimage.PhotoUtil;
import com.talroza.teacher.utils.TDevice;

/**
 * 裁剪图片
 * 
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private CropImageView cropView;
	private CropImage cropper;
	/**
	 * Built when the activity is constructed, then passed to CropImage in initView.
	 */
	Handler handler = new CropImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle("裁剪图片");
		getViewById(R.id.btn_headerRight, true);
		setText(R.id.btn_headerRight, R.string.btn_complete);
		cropView = getViewById(R.id.img_cropImage);
		getViewById(R.id.btn_crop_left).setOnClickListener(this);
		getViewById(R.id.btn_crop_right).setOnClickListener(this);
		Bitmap bmp = PhotoUtil.createBitmap(
				getIntent().getStringExtra("imagePath"),
				TDevice.getScreenWidth(), TDevice.getScreenHeight());
		// The view is cleared and given the new bitmap and its base before cropping starts on it.
		cropView.clear();
		cropView.setImageBitmap(bmp);
		cropView.setImageBitmapResetBase(bmp, true);
		cropper = new CropImage(this, cropView, handler);
		cropper.crop(bmp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_crop_left: // 旋转图片
			// The left button passes 270 degrees and the right passes 90, so they turn the image
			// opposite ways by a quarter turn.
			cropper.startRotate(270.0f);
			break;
		case R.id.btn_crop_right:
			cropper.startRotate(90.0f);
			break;
		case R.id.btn_headerRight:
			// Crops, saves the bitmap locally and returns the saved path before closing.
			String imagePath = PhotoUtil.saveToLocal(cropper.cropAndSave());
			Intent data = new Intent();
			data.putExtra("path", imagePath);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
