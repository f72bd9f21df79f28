/*
 * Turns on Umeng push: enableUmengPush logs the device token, enables the PushAgent, then sends an
 * empty message to PushAliasHandler after three seconds.
 */
package com.talroza.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class UmengPushUtil{
    
    PushAgent pushAgent;
    private Context context;
    public Handler handler = new PushAliasHandler(this);
    
    public UmengPushUtil(Context context) {
        this.context = context;
    }
    
    public void enableUmengPush(){
        LogUtils.i("device_token:" + UmengRegistrar.getRegistrationId(context));
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        pushAgent = PushAgent.getInstance((Activity)context);
        pushAgent.enable();
        handler.sendEmptyMessageDelayed(0, 3000);
    }
    
  
}
