/*
 * Shows a web page in a MyWebview with back, forward, refresh and share buttons. initView builds
 * the URL from the intent, adds platform, version and the user's token, loads it and registers a
 * receiver for AppConfig.ACTION_SHARE broadcasts. WebViewPageClient keeps every link inside the
 * view, toggles the loading bar, updates the title and keeps the navigation buttons in step with
 * the history. onDestroy unregisters the receiver and tears the WebView down, and finish tells the
 * page it is closing.
 */
package com.talroza.teacher.activitys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.hybird.MyWebview;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.ShareDialogWebView;

import org.json.JSONObject;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {
	MyWebview webView;
	ProgressBar loadingBar;
	TextView titleView;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton refreshButton;
	private String url;
	private String shareUrl;
	private ImageButton shareButton;
	String shareTitle;
	private View dividerLine;
	private ShareBroadCast shareReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		// The "URL" extra is used first; the intent's data URI is used only when that extra is
		// empty.
		url = getIntent().getStringExtra("URL");
		if(StringUtils.isEmpty(url)){
			Uri uri = getIntent().getData();
			if(uri != null){
				url = uri.toString();
			}
		}
		UserInfo userInfo = AppContext.getUserInfo();
		// A "?" is added when none is present so that the parameters can always be joined with
		// "&". For example, a bare page becomes page?&platform=android&version=... with the
		// version name.
		if(!url.contains("?")){
			url += "?";
		}
		url += "&platform=android&version=" + TDevice.getVersionName();
		// the shared link leaves out the user's token
		shareUrl = url;
		url += "&token=" + userInfo.getToken();
		
		titleView = getViewById(R.id.tv_activityTitle);
		loadingBar = getViewById(R.id.pb_webloading);
		dividerLine = getViewById(R.id.view_line);
		// The loading bar starts hidden and the divider shown; onPageStarted swaps them while a
		// page loads.
		loadingBar.setVisibility(View.GONE);
		dividerLine.setVisibility(View.VISIBLE);
		
		shareButton = getViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		
		backButton = getViewById(R.id.btn_web_back);
		forwardButton = getViewById(R.id.btn_web_next);
		refreshButton = getViewById(R.id.btn_web_refresh);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// Both navigation buttons start disabled because there is no history yet. onClick and
		// onPageFinished enable them again.
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		webView = getViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewPageClient());
		WebViewChromeClient chomeClient = new WebViewChromeClient(this, webView);
		webView.setWebChromeClient(chomeClient);

		// The receiver stays registered for the activity's whole life and is unregistered in
		// onDestroy.
		shareReceiver = new ShareBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.ACTION_SHARE);
		registerReceiver(shareReceiver, filter);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_share:
			// The toolbar share uses the page title and the shareUrl without the token, with the
			// full url passed last.
			ShareDialogWebView dialog = new ShareDialogWebView(this, shareTitle, shareUrl, url);
			dialog.show();
			break;
		case R.id.btn_web_back:
			if(webView != null && webView.canGoBack()){
				webView.goBack();
			}
			break;
		case R.id.btn_web_next:
			if(webView != null && webView.canGoForward()){
				webView.goForward();
			}
			break;
		case R.id.btn_web_refresh:
			if(webView != null){
				webView.reload();
			}
			break;
		}
		// After any button press, the enabled state of back and forward is worked out again from
		// the WebView's history.
		if(webView != null && webView.canGoForward()){
			forwardButton.setEnabled(true);
		}else{
			forwardButton.setEnabled(false);
		}
		if(webView != null && webView.canGoBack()){
			backButton.setEnabled(true);
		}else{
			backButton.setEnabled(false);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the activity only from the first
		// page.
		if(webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy. The WebView is then hidden, cleared
		// of cache, form data, history and child views, and destroyed last.
		if(shareReceiver != null){
			unregisterReceiver(shareReceiver);
		}
		super.onDestroy();
		webView.setVisibility(View.GONE);
		webView.clearAnimation();
		webView.clearCache(true);
		webView.clearDisappearingChildren();
		webView.clearFormData();
		webView.clearHistory();
		webView.clearMatches();	
		webView.clearView();
		webView.clearSslPreferences();
		webView.destroyDrawingCache();
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	public void finish() {
		// Calls the page's closed() hook through JavaScript before the activity finishes.
		if(webView != null) {
			webView.loadUrl("javascript:window.bbapi.ability.closed()");
		}
		super.finish();
	}
	
	
	/**
	 * The page's share through the JS bridge (NativeHandler.share): its param, URL-encoded JSON,
	 * carries the title and url that the share dialog shares.
	 */
	class ShareBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The "param" extra is URL-decoded as UTF-8 before parsing. A missing or malformed
				// param is caught and logged, and no dialog appears.
				JSONObject object = new JSONObject(URLDecoder.decode(intent.getStringExtra("param"), "UTF-8"));
				String pageUrl = object.getString("url");
				// The page's url serves as both the share link and the full URL.
				new ShareDialogWebView(WebViewActivity.this, object.getString("title"), pageUrl, pageUrl).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载网页
	 * 
	 */
	class WebViewPageClient extends WebViewClient {
		final WebViewActivity activity = WebViewActivity.this;

		/**
		 * Every link is loaded in this same view and true is returned, so navigation is never
		 * passed to the system.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingBar.setVisibility(View.GONE);
			dividerLine.setVisibility(View.VISIBLE);
			if(webView != null && webView.canGoForward()){
				forwardButton.setEnabled(true);
			}else{
				forwardButton.setEnabled(false);
			}
			if(webView != null && webView.canGoBack()){
				backButton.setEnabled(true);
			}else{
				backButton.setEnabled(false);
			}
		}
		
		/**
		 * Any load that meets an SSL error is cancelled, so such pages are not shown.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			if(handler != null){
				handler.cancel();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadingBar.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.GONE);
		}
		
		/**
		 * Runs for every resource loaded and copies the WebView's current title into the header on
		 * the UI thread.
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					titleView.setText(webView.getTitle());
				}
			});
		}
	}
}
