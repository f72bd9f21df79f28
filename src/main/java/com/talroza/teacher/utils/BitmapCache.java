/*
 * Loads album thumbnails through a process-wide LruCache shared by all instances. On a cache hit,
 * displayBmp calls the callback straight away. On a miss, it clears the view and starts a
 * BitmapLoadThread, which gets this object so that it can use handler, revitionImageSize and put.
 * The cache key is the thumbnail path when there is one, otherwise the source path.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 相册缩略图缓存：先找内存，找不到就在后台线程（BitmapLoadThread）解码，解码后回调到主线程。
 */
public class BitmapCache {

	/** A thumbnail is decoded to at most this many pixels on its longer side. */
	private static final int THUMBNAIL_SIZE = 256;
	/**
	 * Sized in bytes, not entries: at most 8 MiB of pixel data before the least recently used
	 * bitmaps are evicted.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows is the pixel memory one bitmap holds.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * Shows the thumbnail when there is one, else the source picture, through the callback, whose
	 * first param is the source path.
	 */
	public void displayBmp(ImageView iv, String thumbPath, String sourcePath, ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		// A thumbnail path takes priority, and it also becomes the cache key.
		boolean fromFile = !TextUtils.isEmpty(thumbPath);
		String key = fromFile ? thumbPath : sourcePath;
		Bitmap bitmap = CACHE.get(key);
		if (bitmap != null) {
			// With a null callback a cached bitmap is found but nothing is shown.
			if (callback != null) {
				callback.imageLoad(iv, bitmap, sourcePath);
			}
			return;
		}
		// Clears what a recycled view showed before, so a stale picture never stays visible while
		// the new one loads.
		iv.setImageBitmap(null);
		new BitmapLoadThread(this, fromFile, thumbPath, sourcePath, key, callback, iv).start();
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			CACHE.put(key, bitmap);
		}
	}

	/** Decodes the picture down-sampled to about THUMBNAIL_SIZE pixels. */
	public Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved size still reaches 256 on either side. For 1000 by
		// 800, sample 2 gives 500 by 400 and sample 4 would give 250 by 200, so the loop stops at
		// 2. An unreadable file leaves outWidth at -1, so sample stays 1 and decodeFile returns
		// null.
		while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE || options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

}
