/*
 * Dismisses the given dialog on any click of the view it is attached to.
 */
package com.talroza.teacher.utils;

import android.app.Dialog;
import android.view.View;

class DialogDismissAction implements View.OnClickListener{
	
	private final Dialog dialog;
	
	DialogDismissAction(Dialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
