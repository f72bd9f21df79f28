/*
 * Forwards the course detail response to CurriculumDetailActivity.parseDetail. A failed request
 * switches the activity's emptyLayout to the network-error state and shows a network-failure
 * toast.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class CurriculumDetailLoadListener extends OnHttpLoadListener {

    final CurriculumDetailActivity curriculumDetailActivity;

    CurriculumDetailLoadListener(CurriculumDetailActivity curriculumDetailActivity) {
        this.curriculumDetailActivity = curriculumDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        this.curriculumDetailActivity.parseDetail(response);
    }

    @Override
    public void onFailure(String message) {
        this.curriculumDetailActivity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        this.curriculumDetailActivity.showToast(R.string.toast_network_fail);
    }

}
