/*
 * Dialog button handler for MyInformationActivity: it closes the dialog first and then calls the
 * activity's submit.
 */
package com.talroza.teacher.activitys;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{
	final MyInformationActivity activity;

	ConfirmDialogListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		activity.submit();
	}
}
