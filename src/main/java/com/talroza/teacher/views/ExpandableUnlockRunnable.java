/*
 * Sets the layout's isAnimating flag to false when run, letting a new toggle begin.
 */
package com.talroza.teacher.views;

class ExpandableUnlockRunnable implements Runnable {
	final ExpandableLayout layout;

	ExpandableUnlockRunnable(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.isAnimating = false;
	}
}
