/*
 * Listens to the expandable text view's animation. On start it sets the inner text view's alpha to
 * minAlpha. On end it clears the animation and sets touchIntercepted back to false.
 */
package com.talroza.teacher.views;

import android.view.animation.Animation;

class ExpandableTextAnimationListener implements Animation.AnimationListener {
	final ExpandableTextView view;

	ExpandableTextAnimationListener(ExpandableTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ExpandableTextView.setViewAlpha(view.mTv, view.minAlpha);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// Resetting this after clearAnimation reopens touch handling once the animation has
		// finished.
		view.touchIntercepted = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
