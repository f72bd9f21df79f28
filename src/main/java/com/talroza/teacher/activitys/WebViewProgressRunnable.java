/*
 * When run, copies the web view's current load progress into the loading bar, reaching both
 * through the page client's activity.
 */
package com.talroza.teacher.activitys;

class WebViewProgressRunnable implements Runnable {

	WebViewProgressRunnable(WebViewActivity.WebViewPageClient parent) {
		tracker = parent;
	}
	
	@Override
	public void run() {
		tracker.activity.loadingBar.setProgress(tracker.activity.webView.getProgress());
	}

	private final WebViewActivity.WebViewPageClient tracker;
}
