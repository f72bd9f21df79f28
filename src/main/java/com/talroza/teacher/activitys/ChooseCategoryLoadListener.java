/*
 * Passes the category request result to ChooseCategoryActivity. The response goes to
 * handleCategoriesResponse; on failure a network toast is shown and the failure message goes to
 * the same method.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class ChooseCategoryLoadListener extends OnHttpLoadListener {

    final ChooseCategoryActivity chooseCategoryActivity;

    ChooseCategoryLoadListener(ChooseCategoryActivity chooseCategoryActivity) {
        this.chooseCategoryActivity = chooseCategoryActivity;
    }

    @Override
    public void onSuccess(String response) {
        this.chooseCategoryActivity.handleCategoriesResponse(response);
    }

    @Override
    public void onFailure(String message) {
        this.chooseCategoryActivity.showToast(R.string.toast_network_fail);
        this.chooseCategoryActivity.handleCategoriesResponse(message);
    }

}
