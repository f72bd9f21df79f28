/*
 * Adapts xUtils string request callbacks to an optional OnHttpLoadListener, forwarding start,
 * cancel and progress events unchanged. On failure it gives the listener the response last cached
 * for the same url. When a response's JSON field "success" is "true", it may cache the body and
 * credit any awarded flowers to the current user. All of this post-processing sits inside the
 * listener null check, so a request without a listener skips it.
 */
package com.talroza.teacher.utils;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.views.GetFlowerToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class HttpRequestCallback extends RequestCallBack<String> {
	
	private final OnHttpLoadListener listener;
	final HttpUtil httpUtil;
	
	HttpRequestCallback(HttpUtil httpUtil,OnHttpLoadListener listener){
		this.httpUtil = httpUtil;
		this.listener = listener;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtils.i("URL=="+getRequestUrl());
		if(listener != null){
			listener.onStart();
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if(listener != null){
			listener.onCancelled();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		if(listener != null){
			listener.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("网络请求报错："+msg);
		if(listener != null){
			listener.onFinished();
			// The key is the request url's hashCode as a string, the same key onSuccess writes;
			// null is passed as the fallback value.
			String result = AppContext.get(getRequestUrl().hashCode()+"", null);
			listener.onFailure(result);
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> resp) {
		LogUtils.i(resp.result);
		if(listener != null){
			// onFinished comes before onSuccess here, and before onFailure above, so the listener
			// can clear loading state first.
			listener.onFinished();
			// The listener gets the raw body before any JSON checks, so it also sees bodies that
			// fail them; parse errors are only printed.
			listener.onSuccess(resp.result);
			try{
				JSONObject object = new JSONObject(resp.result);
				String success = object.getString("success");
				if (success.equals("true")) {
					if(httpUtil.shouldCache){
						//保存到缓存中
						AppContext.set(getRequestUrl().hashCode()+"", resp.result);
					}
					try{
						// A positive flower count is added to the user's award total and shown in
						// a toast, e.g. a total of 3 with flower 2 becomes 5.
						if(object.has("flower") && object.getInt("flower")>0){
							AppContext.getUserInfo().setCountAward(AppContext.getUserInfo().getCountAward()+object.getInt("flower"));
							new GetFlowerToast(AppContext.context(), object.getInt("flower"));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
