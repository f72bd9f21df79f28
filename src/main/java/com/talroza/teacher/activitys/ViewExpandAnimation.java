/*
 * Grows a view from zero to pHeight as the animation runs. On the last frame it gives the view a
 * 40 dp minimum height, 10 dp padding on every side and full-width, wrap-content params with a 10
 * dp top margin.
 */
package com.talroza.teacher.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talroza.teacher.utils.TDevice;

class ViewExpandAnimation extends Animation{

	ViewExpandAnimation(AddCurriculumActivity parent, View view2, int pHeight) {
		activity = parent;
		view = view2;
		height = pHeight;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: at interpolatedTime 0.5 with height 300, the view is 150 px tall. At exactly 1
		// the height becomes 40 dp instead of pHeight.
		view.getLayoutParams().height = (interpolatedTime == 1) ? TDevice.dpToPixel(40) : (int) (height * interpolatedTime);
		view.requestLayout();
		// The final frame casts view to EditText, so any other view type throws here.
		if (interpolatedTime == 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = TDevice.dpToPixel(10);
			((EditText)view).setMinHeight(TDevice.dpToPixel(40));
			int padding = TDevice.dpToPixel(10);
			view.setPadding(padding, padding, padding, padding);
			view.setLayoutParams(params);
		}
	}
	
	@Override
	public boolean willChangeBounds() {
		return true;
	}

	private final int height;
	private final View view;
	private final AddCurriculumActivity activity;
}
