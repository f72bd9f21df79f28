/*
 * Shows a bitmap scaled to fit and overlays the crop box held in cropRect, in bitmap pixels.
 * onScreen turns bitmap coordinates into view coordinates through the current image matrix. onDraw
 * uses that to dim the area around the box, and onTouchEvent uses it in reverse to turn finger
 * movement into bitmap-pixel offsets. CropImage sets the bitmap and cropRect, so this view only
 * moves the box and never resizes it.
 */
package com.talroza.teacher.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示待裁剪的图片和裁剪框：框外变暗，手指拖动可以移动裁剪框。框的位置用图片的像素坐标记。
 */
public class CropImageView extends ImageView {

	private final Paint dimPaint = new Paint();
	private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	/** The crop box in bitmap pixels; null until CropImage sets it. */
	Rect cropRect;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		dimPaint.setColor(0x99000000);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setStrokeWidth(3);
		boxPaint.setColor(Color.WHITE);
	}

	public void clear() {
		bitmap = null;
		cropRect = null;
		setImageDrawable(null);
	}

	/**
	 * With reset, the box is dropped, so onDraw and onTouchEvent do nothing until a new cropRect
	 * is set.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		if (reset) {
			cropRect = null;
		}
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Uses the image matrix, which maps bitmap pixels into the content area, plus the left and top
	 * padding. The result is in the view's own coordinates, the same ones canvas drawing and touch
	 * events use.
	 */
	private RectF onScreen(Rect rect) {
		RectF r = new RectF(rect);
		Matrix m = new Matrix(getImageMatrix());
		m.postTranslate(getPaddingLeft(), getPaddingTop());
		m.mapRect(r);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || cropRect == null) {
			return;
		}
		RectF box = onScreen(cropRect);
		// Four bands around the box cover the view: top, bottom, then left and right within the
		// box's height. The box itself is left undimmed.
		canvas.drawRect(0, 0, getWidth(), box.top, dimPaint);
		canvas.drawRect(0, box.bottom, getWidth(), getHeight(), dimPaint);
		canvas.drawRect(0, box.top, box.left, box.bottom, dimPaint);
		canvas.drawRect(box.right, box.top, getWidth(), box.bottom, dimPaint);
		// White outline drawn last, on top of the dimming.
		canvas.drawRect(box, boxPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing to crop, returning false lets the touch go to other views.
		if (bitmap == null || cropRect == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// The down is claimed so that the following move events come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The ratio of shown width to bitmap width. For example, a 1000 px bitmap fitted into
			// 500 px gives 0.5, so a 30 px finger move becomes 60 bitmap pixels.
			float scale = onScreen(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())).width() / bitmap.getWidth();
			int dx = (int) ((event.getX() - lastX) / scale);
			int dy = (int) ((event.getY() - lastY) / scale);
			// Clamps the shift so the box stays inside the bitmap. With left 260, right 740 and
			// width 1000, dx is limited to between -260 and 260.
			dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
			dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
			// The last point is updated on every move, and the int cast has already dropped any
			// fractional part, so each step is measured from where the finger just was.
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
