/*
 * Runs a testing-centre search for ChooseTestingCentreActivity and fills its list. The emptyLayout
 * shows a loading state for the length of the request. On success the activity's shared results
 * list is rebuilt from the response's sentences followed by its words. A new ChooseSchoolAdapter
 * is built over it with this search's schoolFilter, and the title switches to a search-results
 * heading. The footerView is attached only when the adapter is empty, where it shows a no-results
 * hint.
 */
package com.talroza.teacher.activitys;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ChooseSchoolAdapter;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

import org.json.JSONObject;

class ChooseTestingCentreSearchListener extends OnHttpLoadListener {

    final ChooseTestingCentreActivity chooseTestingCentreActivity;
    private final String schoolFilter;

    ChooseTestingCentreSearchListener(ChooseTestingCentreActivity chooseTestingCentreActivity, String schoolFilter) {
        this.chooseTestingCentreActivity = chooseTestingCentreActivity;
        this.schoolFilter = schoolFilter;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.chooseTestingCentreActivity.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        this.chooseTestingCentreActivity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("success").equals("true")) {
                // results is cleared so matches from an earlier search don't remain; hotCentres1
                // and hotCentres2 in the activity are also replaced by the new arrays.
                this.chooseTestingCentreActivity.results.clear();
                this.chooseTestingCentreActivity.hotCentres1 = JSON.parseArray(object.getString("sentences"), String.class);
                this.chooseTestingCentreActivity.hotCentres2 = JSON.parseArray(object.getString("words"), String.class);
                // JSON.parseArray returns null when a field holds JSON null, so each list is added
                // only when present; with both null the list stays empty and the hint appears.
                if (this.chooseTestingCentreActivity.hotCentres1 != null)
                    this.chooseTestingCentreActivity.results.addAll(this.chooseTestingCentreActivity.hotCentres1);
                if (this.chooseTestingCentreActivity.hotCentres2 != null)
                    this.chooseTestingCentreActivity.results.addAll(this.chooseTestingCentreActivity.hotCentres2);
                this.chooseTestingCentreActivity.adapter = new ChooseSchoolAdapter(this.chooseTestingCentreActivity, this.chooseTestingCentreActivity.results, this.schoolFilter);
                this.chooseTestingCentreActivity.titleView.setText("搜索结果");
                // Example: sentences ["a","b"] and words ["c"] give results [a, b, c] and a count
                // of 3, so the footer is removed.
                if (this.chooseTestingCentreActivity.adapter.getCount() > 0) {
                    this.chooseTestingCentreActivity.listView.removeFooterView(this.chooseTestingCentreActivity.footerView);
                } else {
                    // Removing before adding keeps repeated empty searches from stacking a second
                    // footer; removeFooterView just returns false when the footer isn't attached.
                    this.chooseTestingCentreActivity.listView.removeFooterView(this.chooseTestingCentreActivity.footerView);
                    this.chooseTestingCentreActivity.listView.addFooterView(this.chooseTestingCentreActivity.footerView);
                    this.chooseTestingCentreActivity.footerView.setText("未搜索到您要找的考点,换个其他的吧");
                }
                // Footer changes come before setAdapter because older Android versions require
                // addFooterView to be called before the adapter is set.
                this.chooseTestingCentreActivity.listView.setAdapter(this.chooseTestingCentreActivity.adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
        this.chooseTestingCentreActivity.showToast(R.string.toast_network_fail);
    }

}
