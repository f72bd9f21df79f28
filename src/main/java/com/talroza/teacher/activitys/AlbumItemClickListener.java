/*
 * Opens the image grid for the album tapped in the parent activity's list, passing that bucket's
 * images and name as extras and waiting for a result under request code 4354.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	AlbumItemClickListener(AlbumActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The tapped position indexes activity.bucketList directly, so the list the adapter shows
		// must be in the same order as bucketList.
		intent.putExtra("img_list", (Serializable) activity.bucketList.get(position).imageList);
		intent.putExtra("album_name", activity.bucketList.get(position).bucketName);
		activity.startActivityForResult(intent, 4354);
	}

	private final AlbumActivity activity;
}
