/*
 * LRU cache of bitmaps keyed by string that sizes entries in bytes, so maxSize is a byte budget
 * rather than an entry count.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>{
	
	final ImageLoader loader;
	
	BitmapLruCache(ImageLoader loader,int maxSize){
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapByteSize(key, value);
	}
	
	protected int bitmapByteSize(String key, Bitmap value){
		// Row stride times height, e.g. 50 rows of 400 bytes count as 20000.
		return value.getRowBytes() * value.getHeight();
	}
	
}
