/*
 * For each message on the task thread's looper, submits the loader's next task to its executor,
 * then blocks on slots until a finished task releases one.
 */
package com.talroza.teacher.utils;

import android.os.Handler;
import android.os.Message;

class ImageTaskHandler extends Handler {
	
	final ImageLoaderThread thread;
	
	ImageTaskHandler(ImageLoaderThread thread){
		this.thread = thread;
	}
	
	public void handleMessage(Message msg) {
		thread.loader.executor.execute(thread.loader.nextTask());
		try {
			thread.loader.slots.acquire();
		} catch (InterruptedException e) {
			
		}
	}
	
}
