/*
 * Drives a square crop. crop shows a bitmap in CropImageView and places a centred box in bitmap
 * pixels. startRotate builds a rotated copy and sends it back through crop. cropAndSave cuts out
 * whatever the box covers at that moment, possibly after the user has dragged it. The bitmap held
 * here and the view's cropRect must describe the same image, which is why every change of picture
 * goes through crop.
 */
package com.talroza.teacher.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

/**
 * 裁剪头像：在图片中间放一个正方形裁剪框，可以旋转图片，最后取出框内的图片。
 */
public class CropImage {

	private final CropImageView view;
	private Bitmap bitmap;

	public CropImage(Context context, CropImageView view, Handler handler) {
		this.view = view;
	}

	/** Shows the bitmap with a square box of four fifths of its shorter side, centred. */
	public void crop(Bitmap bmp) {
		bitmap = bmp;
		// The reset clears any old box before the new one is made, so a null bitmap leaves the
		// view with no box.
		view.setImageBitmapResetBase(bmp, true);
		if (bmp == null) {
			return;
		}
		// For example, a 1000×600 bitmap gives side 480, left 260 and top 60, a box from (260, 60)
		// to (740, 540).
		int side = Math.min(bmp.getWidth(), bmp.getHeight()) * 4 / 5;
		int left = (bmp.getWidth() - side) / 2;
		int top = (bmp.getHeight() - side) / 2;
		view.cropRect = new Rect(left, top, left + side, top + side);
		view.invalidate();
	}

	/** Turns the picture clockwise by the angle and puts the box back in the middle. */
	public void startRotate(float degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The rotated copy replaces the held bitmap through crop. cropAndSave then reads from the
		// turned picture, and the box is worked out again for its new width and height.
		crop(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** The part of the picture inside the box, or null when there is no picture. */
	public Bitmap cropAndSave() {
		Rect r = view.cropRect;
		if (bitmap == null || r == null) {
			return null;
		}
		// cropRect is kept in bitmap pixels and clamped inside the bitmap by CropImageView, so it
		// can be used directly as the source rectangle.
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}
}
