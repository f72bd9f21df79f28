/*
 * Loads bitmaps from file paths into ImageViews. On a cache hit, loadImage sends the bitmap
 * straight to the display handler. On a miss it queues a BitmapLoadTask and signals taskHandler,
 * and nextTask hands out queued tasks in FIFO or LIFO order. The task list is guarded by its own
 * monitor. getImageSize and decodeBitmap shrink each file toward its view's size, and putBitmap
 * fills the memory cache. The first getInstance call fixes threadCount and type for the whole
 * process.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 本地图片加载：按 ImageView 的大小解码，内存缓存，后台线程池按 FIFO 或 LIFO 顺序取任务。
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	public class ImageSize {
		int width;
		int height;
	}

	class ImageResult {
		Bitmap bitmap;
		ImageView view;
		String url;
	}

	private static ImageLoader instance;

	private final Type type;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final BitmapLruCache cache;
	final Handler displayHandler = new BitmapDisplayHandler(this);
	volatile Handler taskHandler;
	final Semaphore slots;
	final Semaphore threadReady = new Semaphore(0);
	final ExecutorService executor;

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		executor = Executors.newFixedThreadPool(threadCount);
		slots = new Semaphore(threadCount);
		// The cache limit is one eighth of the VM's heap limit in bytes, e.g. 16 MB for a 128 MB
		// heap.
		cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
		new ImageLoaderThread(this).start();
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(String path, ImageView imageView) {
		// Tagging first records the path the view wants now, even while a task for an older path
		// is still queued.
		imageView.setTag(path);
		Bitmap bitmap = getCachedBitmap(path);
		if (bitmap != null) {
			ImageResult result = new ImageResult();
			result.bitmap = bitmap;
			result.view = imageView;
			result.url = path;
			displayHandler.sendMessage(displayHandler.obtainMessage(0, result));
			return;
		}
		synchronized (tasks) {
			tasks.add(new BitmapLoadTask(this, imageView, path));
		}
		// threadReady starts with no permits, so this waits until one is released. It is put back
		// at once, so every later caller that finds taskHandler null passes too.
		if (taskHandler == null) {
			try {
				threadReady.acquire();
				threadReady.release();
			} catch (InterruptedException e) {
				return;
			}
		}
		taskHandler.sendEmptyMessage(0);
	}

	Runnable nextTask() {
		synchronized (tasks) {
			// LIFO serves the newest request first. Both removals throw NoSuchElementException on
			// an empty list, so this must only run with a task queued.
			return type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
		}
	}

	/** The view's size, else its layout size, else the screen's. */
	ImageSize getImageSize(ImageView view) {
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		ImageSize size = new ImageSize();
		size.width = view.getWidth() > 0 ? view.getWidth()
				: params != null && params.width > 0 ? params.width : metrics.widthPixels;
		size.height = view.getHeight() > 0 ? view.getHeight()
				: params != null && params.height > 0 ? params.height : metrics.heightPixels;
		return size;
	}

	Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the power-of-two sample while both halved sides still reach the target. For
		// 4000x3000 aimed at 1000x800 it stops at 2, because 3000/4 = 750 is under 800, giving
		// 2000x1500.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	void putBitmap(String path, Bitmap bitmap) {
		// The first bitmap cached for a path is kept, and null paths or bitmaps are never stored.
		if (path != null && bitmap != null && getCachedBitmap(path) == null) {
			cache.put(path, bitmap);
		}
	}

	Bitmap getCachedBitmap(String path) {
		return cache.get(path);
	}

}
