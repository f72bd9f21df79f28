/*
 * Posted by the toggle listener after the animation duration. It clears the layout's isAnimating
 * flag so the next click can toggle again.
 */
package com.talroza.teacher.views;

class ExpandableToggleResetRunnable implements Runnable {
	final ExpandableToggleListener toggleListener;

	ExpandableToggleResetRunnable(ExpandableToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void run() {
		toggleListener.layout.isAnimating = false;
	}
}
