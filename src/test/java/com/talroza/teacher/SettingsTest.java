/*
 * Exercises the settings screen end to end while logged in as teacher: the feedback button, the
 * update check, clearing the cache and logging out. Before logout, the chat session and the push
 * alias are set up by hand. That gives the logout state to undo in the app, in chat and in push,
 * and the test then checks that each is cleared.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.SystemSettingActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Feedback chat, update check, clearing the cache, and logging out of app, chat and push. */
@RunWith(AppRunner.class)
public class SettingsTest {

	@Test
	public void feedbackUpdateCacheAndLogout() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// Set to true first so that the update check has a flag to clear.
		AppContext.set("sp_new_version", true);
		SystemSettingActivity settings = Jobs.open(SystemSettingActivity.class, null);

		settings.findViewById(R.id.btn_feedback).performClick();
		Intent chat = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Feedback opens ChatActivity, and the UserInfo extra under huanxin carries the id benben.
		assertEquals("benben", ((UserInfo) chat.getSerializableExtra("huanxin")).getHuanxinId());

		settings.findViewById(R.id.btn_checkUpdate).performClick();
		Jobs.waitFor(() -> "没有更新".equals(Jobs.toast()));
		// The default passed to get is true, so a missing key would fail this assert as well; only
		// an explicit false passes.
		assertFalse(AppContext.get("sp_new_version", true));

		// A file is placed in the cache directory so that clearing the cache has something to
		// delete.
		File cached = new File(settings.getCacheDir(), "page.html");
		cached.createNewFile();
		settings.findViewById(R.id.btn_clearCache).performClick();
		Jobs.waitFor(() -> "缓存已清空".equals(Jobs.toast()));
		assertFalse(cached.exists());

		// Logs into chat with empty callbacks; the test does not use them and instead waits on
		// isLoggedIn below.
		EMChatManager.getInstance().login("u1", "t0ken1", new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		PushAgent push = PushAgent.getInstance(settings);
		push.enable();
		// An alias under SINA_WEIBO is added so that the logout can be shown to remove it.
		push.addAlias("1", "SINA_WEIBO");
		// Logout is clicked only after the chat login has finished; otherwise the final isLoggedIn
		// check would prove nothing.
		Jobs.waitFor(() -> EMChatManager.getInstance().isLoggedIn());
		settings.findViewById(R.id.btn_logout).performClick();
		// The positive button of the confirm dialog carries out the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.waitFor(() -> "退出账号成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppContext.getUserInfo());
		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Push is disabled asynchronously, so the test waits for it instead of asserting at once.
		Jobs.waitFor(() -> !push.isEnabled());
		assertFalse(EMChatManager.getInstance().isLoggedIn());
		assertNull(push.getAlias("SINA_WEIBO"));
	}
}
