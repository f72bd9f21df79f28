/*
 * Updates the done button each time the adapter reports the selected count. For example, 2
 * selected with IMAGE_NUM_LEFT of 5 gives 完成(2/5).
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.adapter.ImageGridAdapter;
import com.talroza.teacher.app.AppConfig;

class SelectCountCallback implements ImageGridAdapter.TextCallback{
	final ImageGridActivity activity;

	SelectCountCallback(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListen(int count) {
		activity.completeButton.setText("完成" + "(" + count + "/" + AppConfig.IMAGE_NUM_LEFT + ")");					
	}
}
