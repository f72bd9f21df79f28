/*
 * Copies each page title the web view reports into the activity's title bar and stores it in
 * shareTitle after the base client has handled it.
 */
package com.talroza.teacher.activitys;

import android.webkit.WebView;

import com.talroza.teacher.hybird.MyWebChromeClient;
import com.talroza.teacher.hybird.MyWebview;

class WebViewChromeClient extends MyWebChromeClient {

	WebViewChromeClient(WebViewActivity parent, MyWebview view) {
		super(view);
		this.activity = parent;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
		activity.titleView.requestFocus();
		activity.shareTitle = title;
	}

	private final WebViewActivity activity;
}
