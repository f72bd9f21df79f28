/*
 * Opens the full-size picture viewer when a grid item is tapped, sending the tapped position as
 * "INDEX" and the list as "PICS"; it starts the viewer through a Context rather than an Activity.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.activitys.ShowBigImageList;

import java.util.ArrayList;

class PicItemClickListener implements AdapterView.OnItemClickListener {
	private final Context context;
	/**
	 * Passed unchecked to putStringArrayListExtra, so its elements should be strings.
	 */
	private final ArrayList pics;

	PicItemClickListener(Context context, ArrayList pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putExtra("INDEX", position);
		intent.putStringArrayListExtra("PICS", pics);
		context.startActivity(intent);
	}
}
