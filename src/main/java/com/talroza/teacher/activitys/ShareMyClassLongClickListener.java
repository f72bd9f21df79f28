/*
 * On a long press, copies the invite key from the activity's user info to the clipboard through
 * TDevice.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.talroza.teacher.utils.TDevice;

class ShareMyClassLongClickListener implements View.OnLongClickListener {
	final ShareMyClassActivity activity;
	ShareMyClassLongClickListener(ShareMyClassActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View v) {
		TDevice.copyTextToBoard(activity.userInfo.getForTeacher().getInvitekey());
		// The long press is reported as not consumed.
		return false;
	}
}
