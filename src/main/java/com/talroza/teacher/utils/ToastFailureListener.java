/*
 * HTTP load listener that shows a generic network-failure toast on failure and ignores successful
 * results.
 */
package com.talroza.teacher.utils;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;

class ToastFailureListener extends OnHttpLoadListener {

	@Override
	public void onFailure(String result) {
		AppContext.showToast(R.string.toast_network_fail);
	}

	@Override
	public void onSuccess(String result) {
		
	}

}
