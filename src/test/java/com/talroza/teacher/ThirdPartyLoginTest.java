/*
 * Logs in through the ShareSDK stub from LoginAndRegisterActivity, with ShareSDK.reset called
 * before each test. With no account given, the QQ button ends in the 授权失败 toast and no stored
 * user. A WeChat account given through giveAccount leads to a backend user and opens
 * EditInformationActivity with that user.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;

import backend.Backend;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** Third-party login goes through ShareSDK; without an account it fails, with one it logs in. */
@RunWith(AppRunner.class)
public class ThirdPartyLoginTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Jobs.backend();
		ShareSDK.reset();
	}

	@Test
	public void unauthorizedShowsFailure() throws Exception {
		LoginAndRegisterActivity login = Jobs.open(LoginAndRegisterActivity.class, null);
		login.findViewById(R.id.btn_qq).performClick();
		Jobs.waitFor(() -> "授权失败".equals(Jobs.toast()));
		assertNull(AppContext.getUserInfo());
	}

	@Test
	public void wechatAccountLogsInAndCompletesProfile() throws Exception {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("unionid", "union-42");
		// The unionid from the user info, not the openid, is what the stored trdAccount holds, as
		// the lookup key "Wechat:union-42" shows.
		ShareSDK.giveAccount(Wechat.NAME, new PlatformDb("openid-42", "微信老师", "m", "http://icon.example/42.png"), res);
		LoginAndRegisterActivity login = Jobs.open(LoginAndRegisterActivity.class, null);
		login.findViewById(R.id.btn_wechat).performClick();
		Intent next = Jobs.started(login);
		assertEquals(EditInformationActivity.class.getName(), next.getComponent().getClassName());
		UserInfo user = (UserInfo) next.getSerializableExtra("intent_userinfo");
		assertEquals("微信老师", user.getAlias());
		// The backend row is found by trdAccount. Its id must equal the id of the user handed to
		// the edit screen, and its icon must equal the one in the platform's PlatformDb.
		JSONObject stored = backend.find("users", "trdAccount", "Wechat:union-42");
		assertEquals(user.getId(), stored.getIntValue("id"));
		assertEquals("http://icon.example/42.png", stored.getString("icon"));
	}
}
