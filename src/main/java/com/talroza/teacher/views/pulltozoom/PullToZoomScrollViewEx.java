/*
 * A ScrollView over a vertical root whose first child is the header frame and whose second is the
 * content. setHeaderLayoutParams records the resting header height. onTouchEvent stretches the
 * header frame while the user pulls down at the top, and restores it on release.
 */
package com.talroza.teacher.views.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView：头部（zoomView 在下，headerView 在上）和内容排成一列，在顶部继续
 * 下拉时头部随手指变高，松手后弹回。
 */
public class PullToZoomScrollViewEx extends ScrollView {

	private final LinearLayout root;
	private final FrameLayout headerContainer;
	private View contentView;
	private int headerHeight;
	private float startY = -1;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer);
		addView(root);
	}

	public void setZoomView(View zoomView) {
		// Index 0 puts the zoom view behind any header views already added.
		headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View headerView) {
		headerContainer.addView(headerView);
	}

	public void setScrollContentView(View view) {
		if (contentView != null) {
			root.removeView(contentView);
		}
		contentView = view;
		root.addView(view);
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		// A height of MATCH_PARENT or WRAP_CONTENT is negative, so headerHeight stays at or below
		// zero and pulling is turned off.
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getScrollY() == 0 && headerHeight > 0) {
				// startY is taken at the first move seen at the top, so the pull is measured from
				// there.
				if (startY < 0) {
					startY = ev.getY();
				}
				float pulled = ev.getY() - startY;
				if (pulled > 0) {
					// The header grows at half the finger's travel, so a 200 px pull adds 100 px.
					// Returning true keeps the ScrollView from handling the move.
					headerContainer.getLayoutParams().height = headerHeight + (int) (pulled / 2);
					headerContainer.requestLayout();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (headerHeight > 0) {
				headerContainer.getLayoutParams().height = headerHeight;
				headerContainer.requestLayout();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
