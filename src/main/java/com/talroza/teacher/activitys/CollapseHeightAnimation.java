/*
 * Shrinks a view's height in a straight line from targetHeight to zero, then hides both the view
 * and the activity's lineView on the last frame.
 */
package com.talroza.teacher.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseHeightAnimation extends Animation{
	final LoginAndRegisterActivity activity;
	private final int targetHeight;
	private final View view;


	CollapseHeightAnimation(LoginAndRegisterActivity activity, View view, int targetHeight) {
		this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// On the final frame the views are set GONE instead of being given height 0.
		if(interpolatedTime == 1){
			view.setVisibility(View.GONE);
			activity.lineView.setVisibility(View.GONE);
		}else{
            // For example, targetHeight 120 at interpolatedTime 0.25 gives 120 - 30 = 90 px.
            view.getLayoutParams().height = targetHeight - (int)(targetHeight * interpolatedTime);
            view.requestLayout();
        }
	}
	
	/**
	 * Returning true tells the animation framework that the view's bounds change while it runs.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}
	
}
