/*
 * Passes the outcome of the homework list request back to HomeWorkListFragment. Success and
 * failure both hand the response text to handleHomeWorkListResponse, and failure also shows a
 * network toast. Completion ends the list's refresh and load-more indicators and hides the empty
 * layout.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class HomeWorkListLoadListener extends OnHttpLoadListener {
    final HomeWorkListFragment fragment;

    HomeWorkListLoadListener(HomeWorkListFragment homeworkListFragment) {
        fragment = homeworkListFragment;
    }

    @Override
    public void onSuccess(String s) {
        fragment.handleHomeWorkListResponse(s);
    }

    @Override
    public void onFailure(String s) {
        fragment.handleHomeWorkListResponse(s);
        fragment.showToast(R.string.toast_network_fail);
    }

    @Override
    public void onFinished() {
        // The base class's finish handling runs before the list indicators are reset.
        super.onFinished();
        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        fragment.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }
}
