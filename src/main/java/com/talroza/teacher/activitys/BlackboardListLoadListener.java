/*
 * Passes the blackboard list request result to BlackboardListActivity. The response body goes to
 * parseBlackboardResult; on failure a network toast is shown and the failure message is handed to
 * the same method.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class BlackboardListLoadListener extends OnHttpLoadListener {

    final BlackboardListActivity blackboardListActivity;

    BlackboardListLoadListener(BlackboardListActivity blackboardListActivity) {
        this.blackboardListActivity = blackboardListActivity;
    }

    @Override
    public void onSuccess(String response) {
        this.blackboardListActivity.parseBlackboardResult(response);
    }

    @Override
    public void onFailure(String message) {
        blackboardListActivity.showToast(R.string.toast_network_fail);
        this.blackboardListActivity.parseBlackboardResult(message);
        
    }

}
