/*
 * Background thread that loads one bitmap, stores it in the shared BitmapCache under cacheKey,
 * then posts an ImageLoadRunnable to the cache's handler so the callback gets the result on that
 * handler's thread.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class BitmapLoadThread extends Thread {
	final BitmapCache cache;
	private final boolean fromFile;
	private final String filePath, url;
	private final String cacheKey;
	private final BitmapCache.ImageCallback callback;
	/**
	 * Package-visible so ImageLoadRunnable can read it after this thread has set it.
	 */
	Bitmap bitmap;
	private final ImageView imageView;

	BitmapLoadThread(BitmapCache cache, boolean fromFile, String filePath,
                     String url, String cacheKey, BitmapCache.ImageCallback callback, ImageView imageView) {
		this.cache = cache;
		this.fromFile = fromFile;
		this.filePath = filePath;
		this.url = url;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.imageView = imageView;
	}

	public void run() {
		try {
			if (fromFile) {
				bitmap = BitmapFactory.decodeFile(filePath);
				// If the file could not be decoded, the bitmap is loaded from url through the
				// cache instead.
				if (bitmap == null) {
					bitmap = cache.revitionImageSize(url);
				}
			} else {
				bitmap = cache.revitionImageSize(url);

			}
		} catch (Exception e) {
		}
		// Reached even when loading threw, so the value put here may be null.
		cache.put(cacheKey, bitmap);
		if (callback != null) {
			cache.handler.post(new ImageLoadRunnable(this, callback, imageView, url));
		}
	}
}
