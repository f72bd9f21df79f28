/*
 * Turns touches on one ImageView into zoom and pan. Every event feeds both detectors, and scale
 * tracks the zoom between 1 and MAX_SCALE. At 1 the view uses FIT_CENTER with a reset matrix.
 * Above 1 it switches to MATRIX, and all zooming and panning are posted onto matrix, which apply
 * pushes to the view.
 */
package com.talroza.teacher.views.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 让 ImageView 可以双指缩放、拖动，双击放大或复原，单击通知 OnViewTapListener。
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private OnViewTapListener viewTapListener;

	PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Lets the pager take the swipe while the picture is not zoomed in.
		v.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		// Returning true claims the whole gesture, so the detectors see every event.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// From scale 1 the factor is 3, zooming in at the tap. When already zoomed, target/scale
		// brings scale back to 1, which zoom turns into a reset.
		float target = scale > 1f ? 1f : MAX_SCALE;
		zoom(target / scale, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		if (scale > 1f) {
			// dx and dy are the distance scrolled, which runs opposite to the finger, hence the
			// negation.
			matrix.postTranslate(-dx, -dy);
			apply();
		}
		return true;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		// The new scale is clamped before dividing. At 2.5 with a pinch factor of 1.5, 3.75 caps
		// to 3, so the factor applied is 1.2.
		float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
		zoom(factor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	private void zoom(float factor, float x, float y) {
		scale *= factor;
		if (scale <= 1f) {
			scale = 1f;
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			matrix.reset();
			return;
		}
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			// Starting from the matrix the fit produced keeps the picture where it was shown when
			// MATRIX mode takes over.
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, x, y);
		apply();
	}

	private void apply() {
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
	}
}
