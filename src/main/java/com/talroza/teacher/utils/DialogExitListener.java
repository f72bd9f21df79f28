/*
 * Click listener that closes its stored dialog by dismissing it, ignoring the clicked view.
 */
package com.talroza.teacher.utils;

import android.app.Dialog;
import android.view.View;

class DialogExitListener implements View.OnClickListener{
	
	private final Dialog dialog;
	
	DialogExitListener(Dialog dialog){
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

}
