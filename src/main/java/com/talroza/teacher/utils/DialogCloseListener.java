/*
 * Click listener whose only job is dismissing the dialog passed to its constructor.
 */
package com.talroza.teacher.utils;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener{
	
	private final Dialog dialog;
	
	DialogCloseListener(Dialog dialog){
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
