/*
 * Sets the layout's isAnimating flag back to false when run, so the toggle listener may act again.
 */
package com.talroza.teacher.views;

class ExpandableResetRunnable implements Runnable {
	final ExpandableLayout layout;

	ExpandableResetRunnable(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.isAnimating = false;
	}
}
