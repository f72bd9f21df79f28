package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class ToDoTitleLoadListener extends OnHttpLoadListener{

	ToDoTitleLoadListener(ToDoTitle parent) {
		toDoTitle = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		toDoTitle.handleResponse(response);
	}
	@Override
	public void onFailure(String response) {
		toDoTitle.showToast(R.string.toast_network_fail);
		// On failure, the response still goes to handleResponse after the network toast.
		toDoTitle.handleResponse(response);
	}

	private final ToDoTitle toDoTitle;
}
