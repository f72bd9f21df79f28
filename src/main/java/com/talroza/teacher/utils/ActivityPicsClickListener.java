/*
 * Opens the full-size picture viewer for a whole list on a plain click, sending only "PICS" and no
 * "INDEX" extra, unlike the item-click variant.
 */
package com.talroza.teacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talroza.teacher.activitys.ShowBigImageList;

import java.util.ArrayList;

class ActivityPicsClickListener implements View.OnClickListener {
	private final Activity activity;
	private final ArrayList pics;

	ActivityPicsClickListener(Activity activity, ArrayList pics) {
		this.activity = activity;
		this.pics = pics;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", pics);
		activity.startActivity(intent);
	}
}
