/*
 * Hands a BitmapLoadThread's finished bitmap to the caller's callback; it reads loader.bitmap when
 * it runs, not when it is built.
 */
package com.talroza.teacher.utils;

import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {
	final BitmapLoadThread loader;
	private final BitmapCache.ImageCallback callback;
	private final ImageView imageView;
	private final String url;

	ImageLoadRunnable(BitmapLoadThread loader, BitmapCache.ImageCallback callback,
			ImageView imageView, String url) {
		this.loader = loader;
		this.callback = callback;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public void run() {
		callback.imageLoad(imageView, loader.bitmap, url);
	}
}
