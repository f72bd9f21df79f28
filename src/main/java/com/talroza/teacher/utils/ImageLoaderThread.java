/*
 * Thread that prepares a looper, builds the loader's task handler on it, and signals threadReady
 * before it starts looping.
 */
package com.talroza.teacher.utils;

import android.os.Looper;

class ImageLoaderThread extends Thread {
	
	final ImageLoader loader;
	
	ImageLoaderThread(ImageLoader loader){
		this.loader = loader;
	}
	
	public void run() {
		Looper.prepare();
		loader.taskHandler = new ImageTaskHandler(this);
		// The release comes after taskHandler is assigned, so a caller waiting on threadReady
		// finds the handler set.
		loader.threadReady.release();
		Looper.loop();
	}
	
}
