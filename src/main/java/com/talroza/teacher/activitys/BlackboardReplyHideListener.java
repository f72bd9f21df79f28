/*
 * Click handler that hides the reply screen's faceContainer; GONE rather than INVISIBLE also frees
 * the space it took in the layout.
 */
package com.talroza.teacher.activitys;

import android.view.View;

class BlackboardReplyHideListener implements View.OnClickListener {

    final BlackboardReplyActivity blackboardReplyActivity;

    BlackboardReplyHideListener(BlackboardReplyActivity blackboardReplyActivity) {
        this.blackboardReplyActivity = blackboardReplyActivity;
    }

    @Override
    public void onClick(View v) {
        this.blackboardReplyActivity.faceContainer.setVisibility(View.GONE);
    }

}
