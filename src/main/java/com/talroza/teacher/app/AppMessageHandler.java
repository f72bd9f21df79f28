/*
 * Turns the codes PushMessageHandler posts into broadcasts, setting a boolean preference first for
 * some of them. Code 100 only broadcasts, 31 and 55 both broadcast "action_post_reply" after
 * setting different flags, 46 flags "sp_unread_systemmsg", and any other code does nothing.
 */
package com.talroza.teacher.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AppMessageHandler extends Handler {

    final AppContext appContext;

    AppMessageHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent mIntent = null;

        switch (msg.what) {
            case 100:
                mIntent = new Intent();
                mIntent.setAction("action_refresh_classer");
                break;
            case 31:
                // set is static; calling it through the instance reaches the same shared
                // preference file.
                appContext.set("sp_buy_curriculum", true);
                mIntent = new Intent();
                mIntent.setAction("action_post_reply");
                break;
            case 46:
                appContext.set("sp_unread_systemmsg", true);
                mIntent = new Intent();
                mIntent.setAction("action_newgroupmsg");
                break;
            case 55:
                appContext.set("sp_get_flower", true);
                mIntent = new Intent();
                mIntent.setAction("action_post_reply");
                break;
            default:
                break;
        }
        if (mIntent != null) {
            appContext.sendBroadcast(mIntent);
        }
    }

}
