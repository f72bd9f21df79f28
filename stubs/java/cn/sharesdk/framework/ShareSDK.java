/* Stand-in for ShareSDK (sharing and third-party sign-in services that can't be had here). No
 * platform has an account unless a test's own call gives it one with giveAccount; what is shared
 * is kept in sharedParams. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	static final Map<String, HashMap<String, Object>> userInfos = new HashMap<String, HashMap<String, Object>>();
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	/** Every share made, in order. */
	public static final List<Platform.ShareParams> sharedParams = new ArrayList<Platform.ShareParams>();

	/**
	 * Does nothing here, while ShareSDK's initSDK sets the SDK up before any platform is used.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/** Gives a platform the account that sign-in then answers with. For tests only. */
	public static synchronized void giveAccount(String platformName, PlatformDb db, HashMap<String, Object> userInfo) {
		accounts.put(platformName, db);
		userInfos.put(platformName, userInfo);
	}

	/** Forgets every account, authorization and share. For tests only. */
	public static synchronized void reset() {
		accounts.clear();
		userInfos.clear();
		platforms.clear();
		sharedParams.clear();
	}
}
