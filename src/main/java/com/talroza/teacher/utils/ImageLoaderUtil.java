package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talroza.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderUtil {

	/**
	 * Type codes for the typed loadImg; IMG_HEAD selects the head-image placeholders, and any
	 * other value uses the default set.
	 */
	public static int IMG_DEFAULT = 1000;
	public static int IMG_HEAD = 1001;

	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions headOptions;
	static {
		// Both option sets cache in memory and on disk, honour EXIF orientation and decode as
		// RGB_565; they differ only in the drawable shown while loading, on failure and for an
		// empty URI.
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.trans).showImageOnFail(R.drawable.trans)
					.showImageOnLoading(R.drawable.trans).build();
		}
		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_head_image)
					.showImageOnFail(R.drawable.default_head_image).showImageOnLoading(R.drawable.default_head_image).build();
		}

	}
	/**
	 * The typed loadImg writes this on every call, and all callers share it, so it holds only the
	 * most recent type.
	 */
	private static int imgType = IMG_DEFAULT;

	public static void loadImg(String path, ImageView imageview, int type) {

		if (StringUtils.isEmpty(path))
			return;
		if (!StringUtils.isEmpty(path) && path.contains("tutor-app.example")) {
			// Only server images get the suffix, e.g. a host path ending in a.jpg becomes
			// a.jpg.thumbnail, so the smaller variant is requested.
			path = path + ".thumbnail";
		}
		if (!path.startsWith("http") && !path.startsWith("file://")) {
			path = "file://" + path;
		}

		imgType = type;
		if (imgType == IMG_HEAD) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageview, headOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageview, defaultOptions);
		}

	}

	public static void loadImg(String path, ImageView imageview) {
		if (StringUtils.isEmpty(path))
			return;
		if (!StringUtils.isEmpty(path) && path.contains("tutor-app.example")) {
			path = path + ".thumbnail";
		}
		if (!path.startsWith("http") && !path.startsWith("file://")) {
			path = "file://" + path;
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageview, defaultOptions);

	}

	public static void loadImg(String path, ImageView imageview, ImageLoadingListener listener) {

		if (StringUtils.isEmpty(path))
			return;
		if (!StringUtils.isEmpty(path) && path.contains("tutor-app.example")) {
			path = path + ".thumbnail";
		}
		if (!path.startsWith("http") && !path.startsWith("file://")) {
			path = "file://" + path;
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageview, defaultOptions, listener);

	}

	public static void loadImg(String path, ImageView imageview, boolean isLocal) {

		if (StringUtils.isEmpty(path))
			return;
		// When isLocal is true the thumbnail suffix is never added, even for a path on the host.
		if (!StringUtils.isEmpty(path) && path.contains("tutor-app.example") && !isLocal) {
			path = path + ".thumbnail";
		}

		if (!path.startsWith("http") && !path.startsWith("file://")) {
			path = "file://" + path;
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageview, defaultOptions);

	}

	/**
	 * 图片加载完成的回调
	 */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, String url);
	}

	/**
	 * Hands the loaded bitmap to the callback, which sets it itself.
	 */
	public static void loadImg(String path, ImageView imageview, final ImageCallback callback) {
		// Goes through the listener overload, so the same path rules apply; an empty path means
		// the callback never fires, and because only onLoadingComplete is overridden, failures and
		// cancellations are not forwarded.
		loadImg(path, imageview, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.imageLoad((ImageView) view, loadedImage, imageUri);
			}
		});
	}
}
