package com.talroza.teacher.views;

class PostDialogShowRunnable implements Runnable {
	final PostDialog dialog;

	PostDialogShowRunnable(PostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Defers view setup to whenever this runnable is run.
		dialog.initViews();
	}
}
