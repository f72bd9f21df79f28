/*
 * Click handler that finishes the BaseActivity it was built with, whatever view it is attached to.
 */
package com.talroza.teacher.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	FinishClickListener(BaseActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

	private final BaseActivity activity;
}
