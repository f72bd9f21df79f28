/*
 * Opens the full-size picture viewer when a grid item in an activity is tapped, sending the tapped
 * position as "INDEX" and the whole list as "PICS" so the viewer can start at that picture.
 */
package com.talroza.teacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.activitys.ShowBigImageList;

import java.util.ArrayList;

class ActivityPicItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;
	/**
	 * This raw list is passed to putStringArrayListExtra, so its elements should be strings.
	 */
	private final ArrayList pics;

	ActivityPicItemClickListener(Activity activity, ArrayList pics) {
		this.activity = activity;
		this.pics = pics;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
		Intent intent = new Intent(activity, ShowBigImageList.class);
		intent.putExtra("INDEX", position);
		intent.putStringArrayListExtra("PICS", pics);
		activity.startActivity(intent);
	}
}
