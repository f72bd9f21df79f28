/*
 * Worker job that decodes the image at a url to fit its target view and stores it in the loader's
 * cache. It then posts the cached bitmap to the loader's display handler and frees one slot so the
 * dispatcher can continue.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

class BitmapLoadTask implements Runnable {
	
	final ImageLoader loader;
	private final ImageView view;
	private final String url;
	
	BitmapLoadTask(ImageLoader loader,ImageView view,String url){
		this.loader = loader;
		this.view = view;
		this.url = url;
	}

	public void run() {
		ImageLoader.ImageSize size = loader.getImageSize(view);
		int width = size.width;
		int height = size.height;
		Bitmap bitmap = loader.decodeBitmap(url, width, height);
		loader.putBitmap(url, bitmap);
		ImageLoader.ImageResult holder = loader.new ImageResult();
		// The bitmap is read back from the cache, so the view gets whatever the cache holds for
		// this url.
		holder.bitmap = loader.getCachedBitmap(url);
		holder.view = view;
		holder.url = url;
		Message msg = Message.obtain();
		msg.obj = holder;
		loader.displayHandler.sendMessage(msg);
		// Pairs with the acquire in ImageTaskHandler after each dispatch; without this release the
		// dispatcher would stay blocked.
		loader.slots.release();
	}
	
}
