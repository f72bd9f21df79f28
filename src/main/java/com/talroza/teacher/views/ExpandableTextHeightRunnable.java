/*
 * Stores in maxHeightOffset how much taller the whole view is than its inner text view. Both
 * heights are only nonzero once layout has run.
 */
package com.talroza.teacher.views;

/**
 * 记录整个控件与文本控件的高度差
 */
class ExpandableTextHeightRunnable implements Runnable {
	final ExpandableTextView view;

	ExpandableTextHeightRunnable(ExpandableTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.maxHeightOffset = view.getHeight() - view.mTv.getHeight();
	}
}
