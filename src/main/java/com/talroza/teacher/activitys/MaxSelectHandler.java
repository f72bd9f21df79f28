/*
 * Handler for ImageGridActivity. For message what 0 it shows a toast stating the maximum image
 * count, AppConfig.IMAGE_NUM_LEFT, and it ignores any other message.
 */
package com.talroza.teacher.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talroza.teacher.app.AppConfig;

class MaxSelectHandler extends Handler{
	final ImageGridActivity activity;

	MaxSelectHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择"+AppConfig.IMAGE_NUM_LEFT+"张图片", 400).show();
			break;

		default:
			break;
		}
	}
}
