/*
 * Handles a user info response: when the JSON field "success" is "true", it parses the "data"
 * field into a UserInfo, stamps it with the current time, and saves or updates it in the local
 * huanxin_UserInfo.db database. It then tells the optional adapter to refresh. Request failures
 * are only logged.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.bean.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 用户信息保存回调
 * @ClassName: UserInfoSaveCallback 
 */
class UserInfoSaveCallback extends RequestCallBack<String> {
	
	private final BaseAdapter adapter;
	private final Context context;
	
	UserInfoSaveCallback(Context context,BaseAdapter adapter){
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> resp) {
		LogUtils.d(resp.result);
		try{
			JSONObject object = new JSONObject(resp.result);
			String success = object.getString("success");
			if (success.equals("true")) {
				String data = object.getString("data");
				UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
				// Epoch milliseconds mark when this local copy was written.
				userInfo.setLastSaveTime(System.currentTimeMillis());
				DbUtils db = DbUtils.create(context,"huanxin_UserInfo.db");
				// Creating the table first lets the save work on a fresh database.
				db.createTableIfNotExist(UserInfo.class);
				db.saveOrUpdate(userInfo);
				// The refresh runs only after a save that did not throw.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			// Any JSON, parsing or database error lands here and skips the adapter refresh.
			e.printStackTrace();
		}
	}
	
}
