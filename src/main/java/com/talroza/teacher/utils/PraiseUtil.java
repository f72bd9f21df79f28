/*
 * Sends a praise request for an item id and turns server replies into short toasts.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseUtil {
	/**
	 * 让服务器点赞 
	 * @param context
	 * @param id 点赞对象的id
	 */
	public static void praise(Context context,String id){
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", id);
		// The GET carries the id as a query parameter, and a PraiseToastListener bound to the same
		// context handles the reply.
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_VIDEO_PRAISE, params, new PraiseToastListener(context));
	}
	
	public static void makeToast(Context context,String json,int code){
		LogUtils.d(json);
		// A code of -1 shows the network-failure toast without parsing json; otherwise a toast
		// appears only when the reply's success field is false, showing its messages text, and a
		// malformed reply only prints its stack trace.
		if(code == -1){
			showToast(context,R.string.toast_network_fail);
		}else{
			try {
				JSONObject object = new JSONObject(json);
				
				if(!object.getBoolean("success")){
					showToast(context, object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 吐司 **/
	public static void showToast(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/** 吐司 **/
	public static void showToast(Context context,int msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
