/*
 * Wraps ViewPager's touch interception in a catch and otherwise behaves as a plain ViewPager; only
 * the Context constructor is offered.
 */
package com.talroza.teacher.views.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the IllegalArgumentException a pinch can raise while it intercepts
 * touches for its zoomable pages.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event to the page.
			return false;
		}
	}
}
