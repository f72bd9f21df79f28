/*
 * HTTP load listener that turns the result text into a praise toast, passing 1 on success and -1
 * on failure.
 */
package com.talroza.teacher.utils;

import android.content.Context;

class PraiseToastListener extends OnHttpLoadListener {
	
	private final Context context;
	
	PraiseToastListener(Context context){
		this.context = context;
	}

	@Override
	public void onSuccess(String result) {
		PraiseUtil.makeToast(context, result, 1);
	}

	@Override
	public void onFailure(String result) {
		PraiseUtil.makeToast(context, result, -1);
	}

}
