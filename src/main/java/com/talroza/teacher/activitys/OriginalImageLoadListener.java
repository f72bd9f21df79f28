/*
 * Image-loader callback for one page of ShowBigImageActivity's pager, tied to that page's
 * thumbnail view.
 */
package com.talroza.teacher.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.talroza.teacher.views.photoview.PhotoView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the thumbnail once the original picture has loaded over it; until then, or when the
 * original fails, the thumbnail stays.
 */
class OriginalImageLoadListener extends SimpleImageLoadingListener {

	final ShowBigImageActivity.ImagePagerAdapter adapter;
	private final PhotoView thumb;

	OriginalImageLoadListener(ShowBigImageActivity.ImagePagerAdapter adapter, PhotoView thumb) {
		this.adapter = adapter;
		this.thumb = thumb;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		thumb.setVisibility(View.GONE);
		// Writes the view that received the bitmap into the adapter's shared thumbView field, so
		// the adapter holds whichever page finished loading last.
		adapter.thumbView = (PhotoView) view;
	}

}
