/*
 * Publishes a blackboard post from ChooseTestingCentreActivity. A loading dialog spans the
 * request, opened in onStart and closed in onFinished, and a failure shows a network toast. When
 * the response's success flag is true, it sends two broadcasts so other screens can refresh,
 * closes BlackboardEditActivity through AppManager and finishes itself.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class ChooseTestingCentrePublishListener extends OnHttpLoadListener {

    final ChooseTestingCentreActivity chooseTestingCentreActivity;

    ChooseTestingCentrePublishListener(ChooseTestingCentreActivity chooseTestingCentreActivity) {
        this.chooseTestingCentreActivity = chooseTestingCentreActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.chooseTestingCentreActivity.showLoadingDialog(R.string.dialog_loading_submit);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        this.chooseTestingCentreActivity.closeLoadingDialog();
    }

    @Override
    public void onFailure(String message) {
        this.chooseTestingCentreActivity.showToast(R.string.toast_network_fail);
        
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when success is absent or not a boolean, and the catch only prints
            // it. A false flag also leaves the screen open with no message.
            if (object.getBoolean("success")) {
                this.chooseTestingCentreActivity.showToast("发布成功");
                Intent intent = new Intent();
                intent.setAction("action_refresh_classer");
                this.chooseTestingCentreActivity.sendBroadcast(intent);
                Intent mIntent = new Intent();
                mIntent.setAction("com.talroza.wireless.notify_square_blackboard");
                this.chooseTestingCentreActivity.sendBroadcast(mIntent);
                // The editor screen is closed as well as this one, so both steps of the publish
                // flow end together.
                AppManager.getAppManager().finishActivity(BlackboardEditActivity.class);
                this.chooseTestingCentreActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
