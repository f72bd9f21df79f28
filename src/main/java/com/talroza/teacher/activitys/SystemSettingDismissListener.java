/*
 * Cancel button of a SystemSettingActivity dialog: it only dismisses the dialog and changes
 * nothing else.
 */
package com.talroza.teacher.activitys;

import android.content.DialogInterface;

class SystemSettingDismissListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;
	SystemSettingDismissListener(SystemSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
