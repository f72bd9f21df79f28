/*
 * Sends a native call's result back into the page that made the call, by loading a javascript: URL
 * in that call's WebView.
 */
package com.talroza.teacher.hybird;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把本地方法的结果回调给网页：调用 window.WindVane.onSuccess(token, result)。
 */
public class WVCallJs {

	/**
	 * @param context the JsBridge.CallMethodContext of the call
	 * @param result JSON text, or null for none
	 */
	public static void callSuccess(Object context, String result) {
		// The context must be a JsBridge.CallMethodContext; any other object throws
		// ClassCastException.
		JsBridge.CallMethodContext call = (JsBridge.CallMethodContext) context;
		WebView webView = call.webview;
		// Without a WebView there is nowhere to deliver the result, so it is dropped.
		if (webView == null) {
			return;
		}
		// JSONObject.quote turns the token and the result into JavaScript string literals, so the
		// page receives the result as text. The WindVane guard makes the call do nothing on a page
		// that lacks that object.
		String js = "javascript:window.WindVane&&window.WindVane.onSuccess(" + JSONObject.quote(call.token) + ","
				+ (result == null ? "null" : JSONObject.quote(result)) + ");";
		webView.loadUrl(js);
	}
}
