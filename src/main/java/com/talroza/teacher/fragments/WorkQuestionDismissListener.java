/*
 * Dialog button listener that closes the clicked dialog, whatever the button index, without
 * touching the WorkQuestionFragment it holds.
 */
package com.talroza.teacher.fragments;

import android.content.DialogInterface;

class WorkQuestionDismissListener implements DialogInterface.OnClickListener{
	
	final WorkQuestionFragment fragment;
	WorkQuestionDismissListener(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
