/*
 * Grows a view's height in a straight line from zero toward targetHeight, then fixes it at 40 dp
 * on the last frame.
 */
package com.talroza.teacher.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talroza.teacher.utils.TDevice;

class ExpandHeightAnimation extends Animation{
	final LoginAndRegisterActivity activity;
	private final int targetHeight;
	private final View view;
	
	ExpandHeightAnimation(LoginAndRegisterActivity activity, View view, int targetHeight) {
		this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int newHeight;
		// The final height is 40 dp converted to pixels by TDevice.dpToPixel, not targetHeight.
		// Before that frame, targetHeight 200 at time 0.3 gives 60 px.
		if(interpolatedTime == 1){
			newHeight = TDevice.dpToPixel(40);
		}else{
			newHeight = (int)(targetHeight * interpolatedTime);
        }
		view.getLayoutParams().height = newHeight;
        view.requestLayout();
	}
	
	/**
	 * Returning true tells the animation framework that the view's bounds change while it runs.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}
	
}
