/*
 * Runs on its handler's looper and puts a decoded bitmap into its ImageView, taking the view,
 * bitmap and url from an ImageResult that a load task posts.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class BitmapDisplayHandler extends Handler {
	
	final ImageLoader loader;
	
	BitmapDisplayHandler(ImageLoader loader){
		this.loader = loader;
	}
	
	public void handleMessage(Message msg) {
		ImageLoader.ImageResult holder = (ImageLoader.ImageResult) msg.obj;
		ImageView view = holder.view;
		Bitmap bitmap = holder.bitmap;
		String url = holder.url;
		// Comparing the view's tag with the url keeps a stale result from overwriting a view that
		// now points at another url; the view must carry a tag, or toString throws.
		if (view.getTag().toString().equals(url)) {
			view.setImageBitmap(bitmap);
		}
	}
	
}
