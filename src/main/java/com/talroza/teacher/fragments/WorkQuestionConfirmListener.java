/*
 * Dialog button listener that starts the WorkQuestionFragment's audio download, whatever button
 * index it receives.
 */
package com.talroza.teacher.fragments;

import android.content.DialogInterface;

class WorkQuestionConfirmListener implements DialogInterface.OnClickListener{

	final WorkQuestionFragment fragment;
	WorkQuestionConfirmListener(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.downloadAudio();
	}

}
