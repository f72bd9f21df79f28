/*
 * Drives WebViewActivity and its MyWebview with the ShareSDK stub. The page URL is loaded with
 * platform, version and token appended, and the title from the chrome client becomes the screen
 * title. Sharing to WeChat and copying the URL both use the URL without the token. Calls through
 * the JS bridge open another page and share with the title and URL that the page passes.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.hybird.MyWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import cn.sharesdk.framework.ShareSDK;

/** The page loads with platform, version and token, shares without the token, and its JS bridge opens and shares pages. */
@RunWith(AppRunner.class)
public class WebPageTest {

	@Test
	public void loadShareCopyAndOpenFromJs() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		ShareSDK.reset();
		WebViewActivity page = Jobs.open(WebViewActivity.class, new Intent().putExtra("URL", "http://pages.example/a"));
		MyWebview web = (MyWebview) page.findViewById(R.id.webView);
		// shared is the URL with platform and version appended after "?&"; the loaded URL adds the
		// token after that.
		String shared = "http://pages.example/a?&platform=android&version=1.2.0";
		assertEquals(shared + "&token=t0ken1", shadowOf(web).getLastLoadedUrl());
		// The title callback is invoked by hand on the web chrome client.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "关于我们");
		assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_activityTitle)).getText().toString());

		page.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weixin).performClick();
		Jobs.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stub records each share in ShareSDK.sharedParams, so index 0 holds the button's
		// share and index 1 the bridge's.
		assertEquals(shared, ShareSDK.sharedParams.get(0).url);
		assertEquals("关于我们", ShareSDK.sharedParams.get(0).title);

		page.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_copyurl).performClick();
		assertEquals(shared, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// The bridge call names callback cb7 and method open, with the JSON arguments URL-encoded
		// after the question mark.
		web.getJsBridge().callMethod("hybrid://NativeHandler:cb7/open?"
				+ URLEncoder.encode("{\"url\":\"http://pages.example/b\"}", "UTF-8"));
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://pages.example/b", opened.getStringExtra("URL"));
		// After open, the last URL loaded into the view is a javascript: URL calling
		// window.WindVane.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.WindVane"));

		// The page's own share button, through the bridge.
		web.getJsBridge().callMethod("hybrid://NativeHandler:cb8/share?"
				+ URLEncoder.encode("{\"title\":\"期末复习\",\"url\":\"http://pages.example/c\"}", "UTF-8"));
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weixin) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weixin).performClick();
		Jobs.waitFor(() -> ShareSDK.sharedParams.size() == 2);
		assertEquals("期末复习", ShareSDK.sharedParams.get(1).title);
		assertEquals("http://pages.example/c", ShareSDK.sharedParams.get(1).url);
	}
}
