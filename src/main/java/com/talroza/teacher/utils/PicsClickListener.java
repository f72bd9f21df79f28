/*
 * Opens the full-size picture viewer for a whole list through a Context on a plain click, sending
 * "PICS" but no "INDEX".
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.teacher.activitys.ShowBigImageList;

import java.util.ArrayList;

class PicsClickListener implements View.OnClickListener {
	private final Context context;
	private final ArrayList pics;

	PicsClickListener(Context context, ArrayList pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", pics);
		context.startActivity(intent);
	}
}
