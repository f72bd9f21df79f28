/*
 * Holds an expandable layout as a click listener whose onClick does nothing.
 */
package com.talroza.teacher.views;

import android.view.View;

class ExpandableClickListener implements View.OnClickListener {
	final ExpandableLayout layout;

	ExpandableClickListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {

	}
}
