/*
 * Sends the like for a blackboard post as a GET through HttpUtil, with both caches off, and
 * reports failures through ToastFailureListener.
 */
package com.talroza.teacher.utils;

import android.content.Context;

import com.talroza.teacher.app.AppConfig;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpRequestUtil {
	/**
	 * 让服务器给黑板报点赞；调用方已更新界面，失败时只提示网络错误
	 * @param context
	 * @param id 黑板报的id
	 */
	public static void blackboardPraise(Context context, String id) {
		HttpUtil httpUtil = new HttpUtil();
		// With the memory cache on, a second like for the same id within a minute would be
		// answered from the cache and never reach the server.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", id);
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BLACKBOARD_PRAISE, params, new ToastFailureListener());
	}
}
