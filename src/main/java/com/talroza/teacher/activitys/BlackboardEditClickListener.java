/*
 * A click on the attached view hides the edit screen's emoji panel and changes nothing else.
 */
package com.talroza.teacher.activitys;

import android.view.View;

class BlackboardEditClickListener implements View.OnClickListener{

	BlackboardEditClickListener(BlackboardEditActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		activity.faceContainer.setVisibility(View.GONE);
	}

	private final BlackboardEditActivity activity;
}
