/*
 * Wraps a text view and a toggle row, both found by id once inflation finishes, and clips long
 * text to maxLines with a control to show the rest. After setText, the next measure pass checks
 * the text's natural line count; when it exceeds maxLines, the pass records the full text height
 * and the clipped height and shows the toggle. A click flips the state and animates this layout's
 * own height between those two heights while fading the text in. For list rows, the state per
 * position can be kept in a caller-owned SparseBooleanArray and restored on rebind.
 */
package com.talroza.teacher.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.teacher.R;

/** 可折叠的字体view **/
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	/**
	 * Defaults for attribute indices 0, 1 and 2 when the XML leaves them out.
	 */
	private static final int DEFAULT_MAX_LINES = 8;
	private static final int DEFAULT_ANIM_DURATION = 300;
	private static final float DEFAULT_ALPHA = 0.7f;
	protected TextView mTv;
	protected LinearLayout lyt_expand_click;
	protected ImageButton mButton;
	private TextView expandText;
	private Drawable expandDrawable;
	private Drawable collapseDrawable;
	private int maxLines;
	private int collapsedHeight;
	private int animDuration;
	private boolean needsMeasure;
	/**
	 * Subtracted from the animated layout height to get the text view's max height; this class
	 * only reads it.
	 */
	int maxHeightOffset;
	float minAlpha;
	/**
	 * When true the text is clipped to maxLines; both label strings and both drawables follow this
	 * flag.
	 */
	private boolean expanded = true;
	/**
	 * While true, onInterceptTouchEvent takes every touch away from the children.
	 */
	boolean touchIntercepted;
	private int fullHeight;
	private SparseBooleanArray expandStates;
	private int position;

	/**
	 * Skips initAttrs, so maxLines, animDuration and minAlpha stay 0 and both drawables stay null.
	 */
	public ExpandableTextView(Context ctx) {
		super(ctx);
	}

	public ExpandableTextView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initAttrs(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}

	@Override
	public void onClick(View v) {
		// The button is visible only after onMeasure found more lines than maxLines, so text that
		// fits ignores clicks.
		if (mButton.getVisibility() != View.VISIBLE) {

			return;
		}

		expanded = !expanded;
		mButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
		expandText.setText(expanded?"展开全文":"收起全文");
		if (expandStates != null) {
			expandStates.put(position, expanded);
		}
		touchIntercepted = true;
		Animation animation;
		if (expanded) {
			// Clipping animates back to the height recorded in onMeasure; un-clipping grows by the
			// hidden text height, e.g. layout 300, text 200, full text 500 gives 300 + 500 - 200 =
			// 600.
			animation = new ExpandCollapseAnimation(this, getHeight(), collapsedHeight);
		} else {
			animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + fullHeight - mTv.getHeight());
		}
		animation.setFillAfter(true);
		animation.setAnimationListener(new ExpandableTextAnimationListener(this));
		// Cancels any running animation so the new one starts from the current height.
		clearAnimation();
		startAnimation(animation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchIntercepted;
	}

	@Override
	protected void onFinishInflate() {
		findViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The full check runs only once per setText; later passes measure normally.
		if (!needsMeasure || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		needsMeasure = false;
		mButton.setVisibility(View.GONE);
		lyt_expand_click.setVisibility(View.GONE);
		// Lifting the line cap and hiding the toggle first gives the natural line count and full
		// layout.
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text that fits returns with the toggle left hidden and no line cap.
		if (mTv.getLineCount() <= maxLines) {
			return;
		}
		fullHeight = getFullTextHeight(mTv);
		if (expanded) {
			mTv.setMaxLines(maxLines);
		}
		mButton.setVisibility(View.VISIBLE);
		lyt_expand_click.setVisibility(View.VISIBLE);
		// Measured again so collapsedHeight includes the clipped text and the visible toggle.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (expanded) {
			mTv.post(new ExpandableTextHeightRunnable(this));
			collapsedHeight = getMeasuredHeight();
		}
	}

	private void initAttrs(AttributeSet attrs) {
		// Values are read by index 0 to 4 in order, so the styleable's attribute order must match.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxLines = attributes.getInt(0, DEFAULT_MAX_LINES);
		animDuration = attributes.getInt(1, DEFAULT_ANIM_DURATION);
		minAlpha = attributes.getFloat(2, DEFAULT_ALPHA);
		expandDrawable = attributes.getDrawable(3);
		collapseDrawable = attributes.getDrawable(4);
		if (expandDrawable == null) {
			expandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
		}
		if (collapseDrawable == null) {
			collapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
		}
		attributes.recycle();
	}

	private static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	protected class ExpandCollapseAnimation extends Animation {
		private final View target;
		private final int startHeight;
		private final int endHeight;

		public ExpandCollapseAnimation(View target, int startHeight, int endHeight) {
			this.target = target;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear blend of the two heights: from 300 to 600 at time 0.5 gives 450.
			final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			mTv.setMaxHeight(newHeight - maxHeightOffset);
			if (Float.compare(minAlpha, 1.0f) != 0) {
				// Alpha rises from minAlpha to 1 in both directions; skipped when minAlpha is
				// exactly 1.
				setViewAlpha(mTv, minAlpha + (1.0f - minAlpha) * interpolatedTime);
			}
			// Writes a fixed height into the layout params on each frame; setText(text, states,
			// position) puts it back to WRAP_CONTENT.
			target.getLayoutParams().height = newHeight;
			target.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	private void findViews() {
		mTv = (TextView) findViewById(R.id.txt_question_content);
		mTv.setOnClickListener(this);
		lyt_expand_click = (LinearLayout) findViewById(R.id.expand_click);
		mButton = (ImageButton) findViewById(R.id.expand_collapse);
		expandText = (TextView) findViewById(R.id.expand_click_txt);
		mButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
		expandText.setText(expanded?"展开全文":"收起全文");
		lyt_expand_click.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void setViewAlpha(View v, float alpha) {
		if (hasHoneycomb()) {
			v.setAlpha(alpha);
		} else {
			// Before Honeycomb, a zero-length animation kept after it ends holds the alpha, and it
			// replaces any animation running on v.
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			v.startAnimation(alphaAnimation);
		}
	}

	public void setText(CharSequence text) {
		// Flags the next onMeasure to check the line count again; empty or null text hides the
		// whole view.
		needsMeasure = true;
		mTv.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		this.expandStates = collapsedStatus;
		this.position = position;
		// A position with no saved entry defaults to true, so new rows start clipped.
		boolean isCollapsed = collapsedStatus.get(position, true);
		// Stops an animation left over from the row's previous binding before the flag and height
		// are reset.
		clearAnimation();
		expanded = isCollapsed;
		mButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
		expandText.setText(expanded?"展开全文":"收起全文");
		setText(text);
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	public CharSequence getText() {
		// Returns "" if inflation has not finished and mTv is not yet set.
		return mTv == null ? "" : mTv.getText();
	}

	private static int getFullTextHeight(TextView textView) {
		// Needs a laid-out text view, so it is only called after super.onMeasure; the top of line
		// index lineCount is the bottom of the last line, and the compound padding is added to it.
		Layout layout = textView.getLayout();
		int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
		int full =  layout.getLineTop(textView.getLineCount()) + padding;
		return full;
	}
}
