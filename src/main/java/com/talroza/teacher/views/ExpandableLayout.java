/*
 * A header over a content frame, both inflated from layouts named in attributes. A header click
 * goes to ExpandableToggleListener. show and hide animate the frame's height open or shut over
 * duration milliseconds. Each sets isAnimating and posts a runnable to run after duration, and
 * while isAnimating is true neither starts another animation. contentView ends up holding the
 * content frame itself, so the animations resize the frame that wraps the inflated content.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talroza.teacher.R;

/**
 * 可展开的布局：点击头部展开或收起内容。头部和内容的布局由 headerLayout、contentLayout 属性给出，
 * duration 是动画时长。
 */
public class ExpandableLayout extends RelativeLayout {

	boolean isAnimating = false;
	boolean isExpanded = false;
	View.OnClickListener listener;
	View contentView;
	int duration;
	private View headerView;
	private final ExpandableToggleListener toggleListener = new ExpandableToggleListener(this);

	public ExpandableLayout(Context context) {
		// This constructor skips init, so the header, the content frame and the click handling are
		// never set up.
		super(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View rootView = View.inflate(context, R.layout.view_expandable, this);
		FrameLayout headerLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_headerlayout);
		FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_contentLayout);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
		int headerID = typedArray.getResourceId(R.styleable.ExpandableLayout_headerLayout, -1);
		int contentID = typedArray.getResourceId(R.styleable.ExpandableLayout_contentLayout, -1);
		duration = typedArray.getInt(R.styleable.ExpandableLayout_duration,
				getResources().getInteger(android.R.integer.config_shortAnimTime));
		typedArray.recycle();
		// Both layouts are required; an attribute that is left out reads as -1 and fails here.
		if (headerID == -1 || contentID == -1) {
			throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
		}
		headerView = View.inflate(context, headerID, null);
		headerLayout.addView(headerView);
		contentView = View.inflate(context, contentID, null);
		contentLayout.addView(contentView);
		// The content starts hidden, matching the collapsed state.
		contentLayout.setVisibility(GONE);
		contentView = contentLayout;
		headerLayout.setOnClickListener(toggleListener);
		contentLayout.setOnClickListener(new ExpandableClickListener(this));
	}

	void expand(final View v) {
		// Measuring with the width as a cap and the height unlimited gives the content's natural
		// height. Before the first layout getWidth is 0, so the screen width stands in.
		v.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();
		// The height is zeroed before the frame is made visible, so the content does not flash at
		// full size before ExpandAnimation grows it to targetHeight.
		v.getLayoutParams().height = 0;
		v.setVisibility(VISIBLE);
		ExpandAnimation animation = new ExpandAnimation(this, v, targetHeight);
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	void collapse(final View v) {
		// The shrinking starts from the last measured height.
		CollapseAnimation animation = new CollapseAnimation(this, v, v.getMeasuredHeight());
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	public boolean isOpened() {
		return isExpanded;
	}

	public void show() {
		if (!isAnimating && !isExpanded) {
			expand(contentView);
			isAnimating = true;
			new Handler().postDelayed(new ExpandableUnlockRunnable(this), duration);
		}
	}

	public void hide() {
		if (!isAnimating && isExpanded) {
			collapse(contentView);
			isAnimating = true;
			new Handler().postDelayed(new ExpandableResetRunnable(this), duration);
		}
	}

	/** Heard before each toggle of the header, as the layout itself. */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener is only stored, never registered on the layout, so taps on the layout
		// itself do not reach it.
		this.listener = listener;
	}

	/** A disabled layout no longer toggles, nor tells its listener. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		((ViewGroup) headerView.getParent()).setOnClickListener(enabled ? toggleListener : null);
		((ViewGroup) headerView.getParent()).setClickable(enabled);
	}
}
