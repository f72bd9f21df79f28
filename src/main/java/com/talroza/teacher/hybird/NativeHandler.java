/*
 * Holds native actions that JsBridge reaches by reflection under the object name "NativeHandler".
 * Each method receives the bridge call context as extras and the raw query string as params, and
 * reports success to JavaScript through WVCallJs.
 */
package com.talroza.teacher.hybird;

import android.content.Context;
import android.content.Intent;

import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.utils.StringUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class NativeHandler {
    
    Context context;
    
    public NativeHandler(Context context) {
        this.context = context;
    }
    
    /**
     * 新窗口打开url
     */
    public void open(Object extras, String params) {
        try {
            // params must be URL-encoded UTF-8 JSON with a "url" key. A null params or a missing
            // key throws, so no success callback is sent.
            String value = URLDecoder.decode(params, "UTF-8");
            JSONObject object = new JSONObject(value);
            String url = object.getString("url");
            // A url of ten characters or fewer opens nothing, but success is still reported.
            if(!StringUtils.isEmpty(url) && url.length() > 10){
                Intent intent = new Intent(context, WebViewActivity.class);  
                intent.putExtra("URL", url);  
                context.startActivity(intent);
            }
            WVCallJs.callSuccess(extras, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    public void share(Object extras, String params) {
        try {
            Intent intent = new Intent();
            intent.setAction("action_share");
            // share forwards params undecoded in a broadcast with the action "action_share".
            intent.putExtra("param", params);
            this.context.sendBroadcast(intent);
            
            WVCallJs.callSuccess(extras, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
