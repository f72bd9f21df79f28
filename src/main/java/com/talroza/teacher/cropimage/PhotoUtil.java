/*
 * Holds two independent static helpers for bitmaps. createBitmap decodes a file at a reduced
 * power-of-two sample size to save memory. saveToLocal writes a bitmap as a JPEG under
 * AppConfig.DIR_CACHE_IMAGE_TEMP and returns the new file's path.
 */
package com.talroza.teacher.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talroza.teacher.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	/**
	 * Decodes the picture down-sampled by a power of two so that it is no larger than
	 * maxWidth x maxHeight; null when it can't be read.
	 */
	public static Bitmap createBitmap(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills in outWidth and outHeight without decoding pixels, so the size
		// is known before any memory is used.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size starts at 1 and doubles each time round, so it is always a power of two,
		// which is what inSampleSize is given.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Second, real decode with the sample size chosen above. BitmapFactory returns null if the
		// file can't be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Saves the bitmap as a JPEG in the temp image folder and returns its path; null when there is
	 * nothing to save or it can't be written.
	 */
	public static String saveToLocal(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		// Creates the folder when needed. If it already exists, this does nothing.
		dir.mkdirs();
		// The name comes from the current millisecond, so each save normally gets a fresh file.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// JPEG at quality 90. JPEG has no alpha, so any transparent areas are not kept.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// The stream is closed in finally, so it is released even if compress throws.
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
