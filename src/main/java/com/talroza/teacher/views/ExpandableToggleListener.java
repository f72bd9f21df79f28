/*
 * Notifies the layout's optional listener, then toggles the content view between collapsed and
 * expanded. It sets isAnimating and posts a reset after the layout's duration, so clicks in
 * between do not start a second toggle.
 */
package com.talroza.teacher.views;

import android.os.Handler;
import android.view.View;

class ExpandableToggleListener implements View.OnClickListener {
	final ExpandableLayout layout;

	ExpandableToggleListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (layout.listener != null) {
			layout.listener.onClick(layout);
		}
		// Clicks during an animation still reach the listener above, but they change nothing here.
		if (!layout.isAnimating) {
			if (layout.contentView.getVisibility() == View.VISIBLE) {
				layout.collapse(layout.contentView);
			} else {
				layout.expand(layout.contentView);
			}
			layout.isAnimating = true;
			new Handler().postDelayed(new ExpandableToggleResetRunnable(this),
					layout.duration);
		}
	}
}
