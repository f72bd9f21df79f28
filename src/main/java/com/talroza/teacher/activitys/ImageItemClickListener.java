/*
 * A tap on any image grid item only asks the grid's adapter to redraw. The position and id are not
 * used.
 */
package com.talroza.teacher.activitys;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener{
	
	final ImageGridActivity activity;

	ImageItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		activity.adapter.notifyDataSetChanged();
	}
	
}
