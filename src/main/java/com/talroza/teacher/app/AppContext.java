/*
 * Application subclass that publishes its context through a static field, then at startup
 * initializes the helper SDK, creates the image and audio cache directories, configures the image
 * loader and push agent, and starts the asset-copy and database-migration threads, which run
 * alongside each other. Static helpers read and write one multi-process preference file. The
 * current user is held in a static cache that is mirrored as JSON under the "userInfo" key. Every
 * static helper goes through context(), so none of them works before onCreate has stored the
 * context.
 */
package com.talroza.teacher.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.DemoHXSDKHelper;
import com.talroza.teacher.utils.FileUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.CustomToast;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

public class AppContext extends Application {

	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	/**
	 * Constructed together with the application, which Android creates on the main thread, so the
	 * codes PushMessageHandler sends here are handled on the main looper.
	 */
	Handler handler = new AppMessageHandler(this);
	private static String preferenceName = "bkzteacher.pref";

	/**
	 * Lazy cache of the stored user: filled by saveUserInfo or on the first getUserInfo, and
	 * cleared by clearUserInfo without touching the stored JSON.
	 */
	private static UserInfo currentUser;

	static Context appContext;

	private PushAgent pushAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first because every later step and all static helpers reach the application
		// through this field.
		appContext = getApplicationContext();

		// 初始化SDK
		hxSDKHelper.onInit(this);

		FileUtil.createDir(AppConfig.DIR_CACHE_IMAGE_TEMP);
		FileUtil.createDir(AppConfig.AUDIO_CACHE_DIR);

		initImageLoader(getApplicationContext());

		initPushAgent();

		MobclickAgent.setDebugMode(AppConfig.DEBUG);

		// Both threads start without waiting, so they may still be running while the first
		// activity opens.
		new AssetCopyThread(this).start();

		new DbMigrationThread(this).start();

	}

	public synchronized static AppContext context() {
		return (AppContext) appContext;
	}

	/**
	 * 初始化ImageLoader
	 *
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"bkzteacher/Cache");
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		// Runs three loader threads below normal priority; the LIFO order set below serves the
		// most recent request first.
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.threadPoolSize(3);

		// Decoded images kept in memory are capped at 480x800, and the memory cache at 2 * 1024 *
		// 1024 = 2,097,152 bytes.
		builder.memoryCacheExtraOptions(480, 800);

		builder.memoryCacheSize(2 * 1024 * 1024);

		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

		builder.diskCacheSize(50 * 1024 * 1024);
		builder.discCacheFileCount(200);
		builder.discCache(new UnlimitedDiskCache(cacheDir));
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		boolean debug = AppConfig.DEBUG;
		ImageLoader.getInstance().init(builder.build());

	}

	public static void showToast(int msg) {
		new CustomToast(context(), msg).show();
	}

	public static void showToast(String msg) {
		new CustomToast(context(), msg).show();
	}

	public static void set(String property, boolean flag) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(property, flag);
		apply(editor);
	}

	public static void set(String property, String string) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(property, string);
		apply(editor);
	}

	public static void set(String property, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(property, value);
		apply(editor);
	}

	public static boolean get(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static String get(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static int get(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static long get(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	public static float get(String key, float defaultValue) {
		return getPreferences().getFloat(key, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static SharedPreferences getPreferences() {
		// The file is opened on every call; MODE_MULTI_PROCESS, the reason for the HONEYCOMB
		// target annotation, makes each open reload it so that writes from another process are
		// seen.
		SharedPreferences sharedPreferences = context()
				.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		return sharedPreferences;
	}

	/**
	 * Removes every key, including "userInfo" and the "1.2.0" migration flag, then drops the
	 * cached user so getUserInfo returns null.
	 */
	public static void clearPreferences() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.commit();
		AppContext.clearUserInfo();
	}

	/**
	 * Calls commit, so every set writes to disk synchronously; the boolean result is ignored.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		editor.commit();
	}

	// 保存当前用户信息
	public static void saveUserInfo(UserInfo userInfo) {
		currentUser = userInfo;
		set("userInfo", JSON.toJSONString(userInfo));
	}

	// 保存当前用户信息
	public static void saveUserInfo(String jsonstr) {
		currentUser = null;
		currentUser = JSON.parseObject(jsonstr, UserInfo.class);
		set("userInfo", jsonstr);
	}

	public static UserInfo getUserInfo() {
		if (currentUser == null) {
			// With nothing stored the cache stays null, so each call rereads preferences until a
			// user is saved.
			if (StringUtils.isEmpty(get("userInfo", null))) {
				return null;
			}

			currentUser = JSON.parseObject(get("userInfo", null),
					UserInfo.class);
			return currentUser;
		} else {
			return currentUser;
		}
	}

	public static boolean isMySelf(int uid) {
		return getUserInfo().getId() == uid;
	}

	public static void clearUserInfo() {
		currentUser = null;
	}

	/**
	 * Does nothing without a known user; caching is switched off so the request always reaches the
	 * server, and UserInfoLoadListener saves the reply.
	 */
	public static void refreshUserinfo() {
		if (getUserInfo() != null) {
			HttpUtil route = new HttpUtil();
			route.cacheInMemory(false);
			route.cacheOnDisc(false);
			route.send(HttpRequest.HttpMethod.GET,
					AppConfig.URL_REFRESH_USERINFO, new UserInfoLoadListener());
		}
	}

	private void initPushAgent() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(AppConfig.DEBUG);
		final PushMessageHandler messageHandler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);
		NotificationClickHandler clickHandler = new NotificationClickHandler(
				this);
		pushAgent.setNotificationClickHandler(clickHandler);
	}

}
