/*
 * Dialog button handler that logs out: it dismisses the dialog, clears the stored user info
 * through AppContext and finishes MyInformationActivity.
 */
package com.talroza.teacher.activitys;

import android.content.DialogInterface;

import com.talroza.teacher.app.AppContext;

class LogoutDialogListener implements DialogInterface.OnClickListener{
	final MyInformationActivity activity;

	LogoutDialogListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		AppContext.clearUserInfo();
		activity.finish();
	}
}
