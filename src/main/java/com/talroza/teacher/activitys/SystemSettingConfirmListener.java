/*
 * Confirm button of the logout dialog in SystemSettingActivity: it dismisses the dialog, then
 * calls logout on the activity.
 */
package com.talroza.teacher.activitys;

import android.content.DialogInterface;

class SystemSettingConfirmListener implements DialogInterface.OnClickListener {
	final  SystemSettingActivity activity;
	SystemSettingConfirmListener(SystemSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.logout();
	}
}
