/*
 * Grows a view's height from zero toward targetHeight in step with the interpolated time. On the
 * final frame it marks the owning layout expanded and switches the height to WRAP_CONTENT.
 */
package com.talroza.teacher.views;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

	final ExpandableLayout layout;
	private final View view;
	private final int targetHeight;

	ExpandAnimation(ExpandableLayout layout, View view, int targetHeight) {
		this.layout = layout;
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1f) {
			layout.isExpanded = true;
		}
		// Example: targetHeight 300 at time 0.5 gives 150. WRAP_CONTENT at the end lets the view
		// follow its content's size afterwards instead of staying fixed at targetHeight.
		int height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT
				: (int) (targetHeight * interpolatedTime);
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
