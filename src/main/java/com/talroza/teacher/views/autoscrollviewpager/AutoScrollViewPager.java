/*
 * A ViewPager that, once startAutoScroll runs, posts nextPage on the main looper every interval.
 * Touches cancel the pending post, and lifting the finger restarts the full wait.
 */
package com.talroza.teacher.views.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;
	private boolean scrolling;
	private final Runnable nextPage = new Runnable() {
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// The modulo wraps the last page back to the first: with 3 pages, page 2 goes to
				// 0. With fewer than two pages it only reposts itself.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		scrolling = true;
		// Removing first stops a repeated start from running two posting chains at once.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrolling) {
			handler.removeCallbacks(nextPage);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.postDelayed(nextPage, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the pending post means the handler no longer holds a reference to this view.
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
