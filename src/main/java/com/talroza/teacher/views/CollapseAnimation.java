/*
 * Animates a view's height from startHeight down to zero. On the final frame it hides the view
 * with GONE and clears the owning layout's isExpanded flag. willChangeBounds returns true so the
 * parent is laid out again on each frame.
 */
package com.talroza.teacher.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

	final ExpandableLayout layout;
	private final View view;
	private final int startHeight;

	CollapseAnimation(ExpandableLayout layout, View view, int startHeight) {
		this.layout = layout;
		this.view = view;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1f) {
			view.setVisibility(View.GONE);
			layout.isExpanded = false;
		} else {
			// Example: with startHeight 200 at interpolated time 0.25, the height becomes 200 - 50
			// = 150.
			view.getLayoutParams().height = startHeight
					- (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
