/*
 * Passes a SquareVideoFragment's HTTP outcome to setData, including the failure message after a
 * network toast, and calls finishLoading once the request ends.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class SquareVideoLoadListener extends OnHttpLoadListener{

	final SquareVideoFragment fragment;
	SquareVideoLoadListener(SquareVideoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String data) {
		fragment.setData(data);
	}

	@Override
	public void onFailure(String errorMsg) {
		fragment.showToast(R.string.toast_network_fail);
		fragment.setData(errorMsg);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		fragment.finishLoading();
	}
	
}
