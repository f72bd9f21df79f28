/*
 * ListView that draws one extra header view over its first visible rows. On each scroll or layout,
 * it asks the adapter's PinnedHeaderAdapter methods whether the header is hidden, fixed at the
 * top, or being pushed up by the next section. The header is measured and laid out along with the
 * list, but it is drawn after the children, not added as a child.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	/** 最大透明度 */
	private static final int MAX_ALPHA = 255;
	/** 存放当前可见范围顶部的View */
	private View pinnedHeaderView;
	/** 对Listview的一个扩展,指定可见范围顶部的view */
	private PinnedHeaderAdapter headerAdapter;
	/** 当前可见范围顶部view的宽 */
	private int headerWidth;
	/** 当前可见范围顶部view的高 */
	private int headerHeight;
	/** 可见 */
	private boolean headerVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc) 
	 * @see android.widget.AdapterView#onLayout(boolean, int, int, int, int) 
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			// After the list lays out, the header is placed at the top and reconfigured for the
			// current first row.
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/* (non-Javadoc) 
	 * @see android.widget.ListView#onMeasure(int, int) 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is measured with the list's own specs, and its measured size is kept for
			// later layout calls.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		if (pinnedHeaderView != null) {
			// The fading edge is turned off so it does not dim the header drawn at the top.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/* (non-Javadoc) 
	 * @see android.widget.AbsListView#setAdapter(android.widget.ListAdapter) 
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter set here must implement PinnedHeaderAdapter, or this cast throws
		// ClassCastException.
		headerAdapter = (PinnedHeaderAdapter) adapter;
	}

	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null) {
			return;
		}
		int state = headerAdapter.getPinnedHeaderState(position);
		switch (state) {
		// ListView每个互斥显示内容的开始的item position都不一样
		case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
			headerVisible = false;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
			headerAdapter.configurePinnedHeader(pinnedHeaderView, position, MAX_ALPHA);
			// Re-laying out only when the header has moved avoids extra layout work on every
			// scroll.
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		}

		// 当前可见范围顶部view和即将显示的那个view y轴方向交叉，形成渐变覆盖
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			// The local headerHeight shadows the field: it uses the laid-out height, while the
			// layout below uses the measured field.
			int bottom = getChildAt(0).getBottom();
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;
			// With a header height of 40 and a first row bottom of 30, y = -10 and alpha = 255 *
			// 30 / 40 = 191. The header shifts up by 10 pixels.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			headerAdapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			headerVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawing after the children keeps the header on top of the rows.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	/**
	 * Contract the list's adapter must meet. It gives the header state for the first visible row
	 * and fills in the header view for that row.
	 */
	public interface PinnedHeaderAdapter {

		static final int PINNED_HEADER_GONE = 0;
		static final int PINNED_HEADER_VISIBLE = 1;
		static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * 该方法可扩展展示成导航效果的view
		 * Computes the desired state of the pinned header for the given
		 * position of the first visible list item. Allowed return values are
		 * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
		 * {@link #PINNED_HEADER_PUSHED_UP}.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * 当用户滑动ListView时,用于配置这种导航
		 */
		void configurePinnedHeader(View header, int position, int alpha);

	}

}
