package com.talroza.teacher.views;

class PostDialogShowRunnable implements Runnable {
	final PostDialog dialog;

	PostDialogShowRunnable(PostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Closes the dialog for real once the closing animation has run.
		PostDialog.dismissImmediately(dialog);
	}
}
