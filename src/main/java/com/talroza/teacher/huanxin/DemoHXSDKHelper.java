/*
 * Connects the Easemob chat SDK to the app. Once onInit has registered this object as event and
 * connection listener, each incoming message reaches onEvent. A one-to-one message may first go
 * through savePeer, which moves the broadcast into an HTTP callback. A group message is broadcast
 * at once and may also post a notification. Every callback uses appContext, which only onInit
 * sets, so onInit must run before any message or disconnect arrives.
 */
package com.talroza.teacher.huanxin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.ChatConflictActivity;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 环信聊天的初始化和全局监听：新消息发出 action_newmsg（群消息为 action_newgroupmsg）广播，
 * 新的单聊对方先存入 &lt;token&gt;_message.db；群消息在开启提醒时通知；账号在别处登录时打开 ChatConflictActivity。
 */
public class DemoHXSDKHelper implements EMEventListener, EMConnectionListener {

	/**
	 * One fixed id for every group-message notification, so a new one replaces the one before it
	 * instead of stacking.
	 */
	static final int NEW_GROUP_MSG_NOTIFICATION = 341;
	/**
	 * Set by the constructor, so it holds whichever helper was constructed last; it stays null
	 * until one is created.
	 */
	private static DemoHXSDKHelper instance;
	private Context appContext;

	public DemoHXSDKHelper() {
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * Registers with the chat service once; the application that started last is the one the
	 * listeners use (a host may start the application more than once in one process).
	 */
	public synchronized boolean onInit(Context context) {
		boolean first = appContext == null;
		appContext = context.getApplicationContext();
		if (!first) {
			return false;
		}
		// Registering only on the first call keeps the SDK from holding this listener twice, which
		// would handle every message twice.
		EMChatManager.getInstance().registerEventListener(this);
		EMChatManager.getInstance().addConnectionListener(this);
		return true;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	@Override
	public void onEvent(EMMessage message) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		// savePeer returns true when it has started a fetch, and that fetch's callback sends
		// action_newmsg itself. Returning here keeps the broadcast from going out twice. A known
		// sender returns false and falls through to the broadcast below.
		if (!group && savePeer(message.getFrom())) {
			return;
		}
		broadcast(group ? "action_newgroupmsg" : "action_newmsg");
		// The notification is posted only after the user switched on this preference; with no
		// saved value the default false means no notification.
		if (group && AppContext.get("sp_new_msg_notigy", false)) {
			notifyNewGroupMessage(message);
		}
	}

	/**
	 * A sender who is not yet in this user's message database, which the Messages tab lists, is
	 * fetched by chat id and kept there; action_newmsg follows the save. Answers whether it went
	 * to fetch.
	 */
	private boolean savePeer(String huanxinId) {
		// The database file is named after the current user's token, so each account keeps its own
		// list of peers.
		final DbUtils db = DbUtils.create(appContext, AppContext.getUserInfo().getToken() + "_message.db");
		try {
			if (db.findFirst(Selector.from(UserInfo.class).where("huanxinId", "=", huanxinId)) != null) {
				return false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("huanxinId", huanxinId);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, AppConfig.URL_HUANXIN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				try {
					JSONObject object = new JSONObject(resp.result);
					// The row is saved only when the server reports success; any parse error is
					// printed and dropped.
					if (object.getBoolean("success")) {
						db.saveOrUpdate(JSON.parseObject(object.getString("data"), UserInfo.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The broadcast goes out whether or not the save worked, so the message list still
				// refreshes after a bad reply.
				broadcast("action_newmsg");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure still broadcasts, so the new message is shown even though its
				// sender stays unsaved.
				broadcast("action_newmsg");
			}
		});
		return true;
	}

	private void broadcast(String action) {
		// setPackage limits delivery to receivers inside this app.
		appContext.sendBroadcast(new Intent(action).setPackage(appContext.getPackageName()));
	}

	private void notifyNewGroupMessage(EMMessage message) {
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating the same "chat" channel again on
		// later calls is allowed by the platform.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("chat", appContext.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, "chat");
		} else {
			builder = new Notification.Builder(appContext);
		}
		builder.setSmallIcon(appContext.getApplicationInfo().icon)
				.setContentTitle(appContext.getString(R.string.app_name))
				.setContentText(CommonUtils.getMessageDigest(message, appContext)).setAutoCancel(true);
		manager.notify(NEW_GROUP_MSG_NOTIFICATION, builder.build());
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(int error) {
		// Only a login conflict is acted on; every other disconnect code is ignored.
		if (error == EMError.CONNECTION_CONFLICT) {
			Intent intent = new Intent(appContext, ChatConflictActivity.class);
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
	}
}
