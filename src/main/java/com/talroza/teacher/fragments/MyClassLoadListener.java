/*
 * Passes the outcome of the class list request back to MyClassFragment. Success and failure both
 * hand the response text to handleClassListResponse, and failure also shows a network toast.
 * Completion stops only the refresh indicator, since this list has no load-more step, and hides
 * the empty layout.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class MyClassLoadListener extends OnHttpLoadListener {
    final MyClassFragment fragment;

    MyClassLoadListener(MyClassFragment myClassFragment) {
        fragment = myClassFragment;
    }

    @Override
    public void onSuccess(String s) {
        fragment.handleClassListResponse(s);
    }

    @Override
    public void onFailure(String s) {
        fragment.handleClassListResponse(s);
        fragment.showToast(R.string.toast_network_fail);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fragment.listView.onRefreshComplete();
        fragment.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }
}
