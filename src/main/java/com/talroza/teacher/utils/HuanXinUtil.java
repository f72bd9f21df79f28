/*
 * Two static entry points to the chat service. loginHuanXin signs the stored user in with its chat
 * id and token. huanxinId sends a GET carrying a chat id to AppConfig.URL_HUANXIN and leaves the
 * reply to UserInfoSaveCallback, which gets the given context and adapter.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 环信：登录聊天，按环信id查用户
 */
public class HuanXinUtil {

	/**
	 * Logs the stored user into chat with its chat id, its token as the password.
	 */
	public static void loginHuanXin() {
		UserInfo user = AppContext.getUserInfo();
		// Returns without calling the chat service when no user is stored, or when its chat id is
		// null or only blanks.
		if (user == null || StringUtils.isEmpty(user.getHuanxinId())) {
			return;
		}
		EMChatManager.getInstance().login(user.getHuanxinId(), user.getToken(), new ChatLoginCallback());
	}

	/**
	 * Fetches the user of a chat id and stores it in huanxin_UserInfo.db, then refreshes the
	 * adapter.
	 */
	public static void huanxinId(Context context, String huanxinId, BaseAdapter adapter) {
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("huanxinId", huanxinId);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, AppConfig.URL_HUANXIN, params,
				new UserInfoSaveCallback(context, adapter));
	}

}
