/*
 * Covers the share dialog on a blackboard detail screen for the board's author and for another
 * user. As the author, the test shares to three targets, signing in to Weibo between two attempts,
 * and then deletes the board. It checks that the row leaves the backend and that both the open
 * list and the detail screen finish. As another user, it reports the board and then shows that the
 * backend refuses a direct delete.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.BlackboardListActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.views.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import backend.Backend;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Sharing to the three platforms (Weibo after signing in), the author deleting, with the
 * broadcast reaching the open list and detail, and others reporting.
 */
@RunWith(AppRunner.class)
public class ShareDeleteReportTest {

	/**
	 * Opens the detail screen for the given id and waits until the list, the share layout and a
	 * non-empty text view are all present, so the content has loaded before any click.
	 */
	private static BlackboardDetailActivity detail(String id) throws Exception {
		final BlackboardDetailActivity detail = Jobs.open(BlackboardDetailActivity.class, new Intent().putExtra("id", id));
		Jobs.waitFor(() -> Jobs.rows((ListView) detail.findViewById(R.id.listview)) >= 0
				&& detail.findViewById(R.id.lyt_share) != null && detail.findViewById(R.id.tv_text) != null
				&& ((android.widget.TextView) detail.findViewById(R.id.tv_text)).length() > 0);
		return detail;
	}

	/**
	 * Every click on the share layout opens a new dialog, so callers take the latest one each time
	 * rather than reusing an older one.
	 */
	private static Dialog share(BlackboardDetailActivity detail) {
		detail.findViewById(R.id.lyt_share).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void shareThenDeleteOwnBlackboard() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// Resets ShareSDK so that the sharedParams counts below start from zero.
		ShareSDK.reset();
		final BlackboardListActivity list = Jobs.open(BlackboardListActivity.class,
				new Intent().putExtra("intent_userinfo", AppContext.getUserInfo()));
		// The list shows the teacher's single board, and it must still be open to see the delete
		// broadcast later.
		Jobs.waitFor(() -> Jobs.rows((ListView) list.findViewById(R.id.listView)) == 1);
		BlackboardDetailActivity detail = detail("1");

		Dialog dialog = share(detail);
		assertTrue(dialog instanceof ShareDialog);
		// On the author's own board the report button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_report).getVisibility());
		dialog.findViewById(R.id.btn_share_weixin).performClick();
		Jobs.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		share(detail).findViewById(R.id.btn_share_sina).performClick();
		// Without a Weibo account the share fails, so sharedParams still holds only the earlier
		// share.
		Jobs.waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ShareSDK.sharedParams.size());
		HashMap<String, Object> weibo = new HashMap<String, Object>();
		// Gives ShareSDK a Weibo account; the retry below then succeeds and adds a second entry.
		ShareSDK.giveAccount(SinaWeibo.NAME, new PlatformDb("wb1", "微博老师", "f", "http://icon.example/1.png"), weibo);
		share(detail).findViewById(R.id.btn_share_sina).performClick();
		Jobs.waitFor(() -> ShareSDK.sharedParams.size() == 2);
		// The Weibo text ends with the share address, built from baseUrl plus
		// share/blackboard?id=1.
		assertTrue(ShareSDK.sharedParams.get(1).text.endsWith(backend.baseUrl() + "share/blackboard?id=1"));

		share(detail).findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// Confirming removes board 1 from the backend, and both screens then finish, which shows
		// the broadcast reached the list as well as the detail.
		Jobs.waitFor(() -> backend.find("blackboards", "id", 1) == null);
		Jobs.waitFor(detail::isFinishing);
		Jobs.waitFor(list::isFinishing);
	}

	@Test
	public void othersReportAndMayNotDelete() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		BlackboardDetailActivity detail = detail("2");
		Dialog dialog = share(detail);
		// Board 2 belongs to someone else, so delete is hidden and report is offered.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_delete).getVisibility());
		dialog.findViewById(R.id.btn_report).performClick();
		// The board object is fetched once, and its reports array is then watched as it grows.
		final JSONObject board = backend.find("blackboards", "id", 2);
		Jobs.waitFor(() -> board.getJSONArray("reports").size() == 1);
		// Calls the delete endpoint directly with the teacher's token to show that the backend,
		// and not just the hidden button, refuses.
		InputStream reply = new URL(backend.baseUrl() + "teacher/blackboard/del?id=2&token=t0ken1").openStream();
		JSONObject answer = JSONObject.parseObject(new String(reply.readAllBytes(), "UTF-8"));
		assertFalse(answer.getBooleanValue("success"));
		// The stored board is unchanged after the refused delete.
		assertEquals(board, backend.find("blackboards", "id", 2));
	}
}
