/*
 * Follows the reply submission request for BlackboardReplyActivity. A submit loading dialog opens
 * in onStart and is closed on failure and on success. When the JSON reply's success is "true", a
 * VideoReplyInfo is built locally from the returned id, the text still in contentEdit, the current
 * time, the logged-in user, the activity's thumbnailPaths and, if set, the reply being referred
 * to. It is put in the result Intent under "ReplyInfo" and the activity finishes; otherwise the
 * server's messages text is shown.
 */
package com.talroza.teacher.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class BlackboardReplySubmitListener extends OnHttpLoadListener {

    final BlackboardReplyActivity blackboardReplyActivity;

    BlackboardReplySubmitListener(BlackboardReplyActivity blackboardReplyActivity) {
        this.blackboardReplyActivity = blackboardReplyActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.blackboardReplyActivity.showLoadingDialog(R.string.dialog_loading_submit);
    }

    @Override
    public void onFailure(String message) {
        this.blackboardReplyActivity.showToast(R.string.toast_network_fail);
        this.blackboardReplyActivity.closeLoadingDialog();
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.d(response);
        // The dialog is closed before parsing, so a JSON error below cannot leave it open.
        this.blackboardReplyActivity.closeLoadingDialog();
        try {
            JSONObject object = new JSONObject(response);
            // The flag is read as a string, so org.json turns a boolean true into "true" and both
            // forms match.
            if (object.getString("success").equals("true")) {
                VideoReplyInfo replyInfo = new VideoReplyInfo();
                replyInfo.setId(object.getInt("id"));
                replyInfo.setContent(this.blackboardReplyActivity.contentEdit.getText().toString());
                replyInfo.setSubTime(System.currentTimeMillis());
                replyInfo.setUser(AppContext.getUserInfo());
                replyInfo.setPics(this.blackboardReplyActivity.thumbnailPaths);
                if (this.blackboardReplyActivity.videoReplyInfo != null) {
                    replyInfo.setRefer(this.blackboardReplyActivity.videoReplyInfo);
                }
                this.blackboardReplyActivity.showToast("回复成功");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ReplyInfo", replyInfo);
                intent.putExtras(bundle);
                // The reply is returned only when picRestored is false; finish runs either way, so
                // the caller otherwise gets the default canceled result.
                if (!this.blackboardReplyActivity.picRestored) {
                    this.blackboardReplyActivity.setResult(Activity.RESULT_OK, intent);
                }
                this.blackboardReplyActivity.finish();
            } else {
                this.blackboardReplyActivity.showToast(object.getString("messages"));
            }
        } catch (Exception e) {
            // A missing id or messages field is only printed, and the activity stays open.
            e.printStackTrace();
        }
    }

}
