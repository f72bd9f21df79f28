/*
 * Loads the organisation list for EditContentActivity and shows it in orgListView. onStart puts
 * emptyLayout into its loading state, and both outcomes call showEmptyError on the activity first.
 * A successful response is parsed into OrgInfo objects kept in the activity's orgList and shown
 * through a new OrgAdapter that receives orgFilter. A response whose success is not "true" shows
 * its messages text and hides the list, and a network failure shows a toast.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.OrgAdapter;
import com.talroza.teacher.bean.OrgInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

import org.json.JSONObject;

class EditContentOrgLoadListener extends OnHttpLoadListener {

    final EditContentActivity editContentActivity;
    private final String orgFilter;

    EditContentOrgLoadListener(EditContentActivity editContentActivity, String orgFilter) {
        this.editContentActivity = editContentActivity;
        this.orgFilter = orgFilter;
    }

    @Override
    public void onStart() {
        super.onStart();
        editContentActivity.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void onSuccess(String response) {
        editContentActivity.showEmptyError();
        try {
            JSONObject object = new JSONObject(response);
            // success is read as text, so both the string "true" and a JSON boolean true count as
            // success.
            if (object.getString("success").equals("true")) {
                editContentActivity.orgListView.setVisibility(View.VISIBLE);
                // The parsed list replaces the activity's orgList, so results from an earlier
                // request are dropped.
                editContentActivity.orgList = JSON.parseArray(object.getString("data"), OrgInfo.class);
                editContentActivity.orgAdapter = new OrgAdapter(editContentActivity.getApplicationContext(), editContentActivity.orgList, orgFilter);
                editContentActivity.orgListView.setAdapter(editContentActivity.orgAdapter);
            } else {
                editContentActivity.showToast(object.getString("messages"));
                editContentActivity.orgListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A malformed body or a missing data or messages field is only printed; showEmptyError
            // has already run and the list view is not changed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
        editContentActivity.showToast(R.string.toast_network_fail);
        editContentActivity.showEmptyError();
    }

}
