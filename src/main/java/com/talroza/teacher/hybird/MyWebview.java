/*
 * A WebView that enables JavaScript and makes its own JsBridge in the constructor, handing the
 * bridge this view so that results can be sent back to the page.
 */
package com.talroza.teacher.hybird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 带 JsBridge 的 WebView：网页通过 prompt("hybrid://...") 调用本地方法，UA 带上 WindVane 标识。
 */
public class MyWebview extends WebView {

	private final JsBridge jsBridge;

	@SuppressLint("SetJavaScriptEnabled")
	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bridge is created per view, so every MyWebview has its own bridge.
		jsBridge = new JsBridge(context);
		jsBridge.setWebView(this);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// The suffix is added to the platform's default user agent rather than replacing it.
		settings.setUserAgentString(settings.getUserAgentString() + WindVaneConfig.UA_SUFFIX);
	}

	public JsBridge getJsBridge() {
		return jsBridge;
	}
}
