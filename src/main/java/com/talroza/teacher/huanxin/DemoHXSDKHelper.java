package com.talroza.teacher.huanxin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.ChatConflictActivity;
import com.talroza.teacher.app.AppContext;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 环信聊天的初始化和全局监听：新消息发出 action_newmsg（群消息为 action_newgroupmsg）广播，
 * 群消息在开启提醒时通知；账号在别处登录时打开 ChatConflictActivity。
 */
public class DemoHXSDKHelper implements EMEventListener, EMConnectionListener {

	static final int NEW_GROUP_MSG_NOTIFICATION = 341;
	private static DemoHXSDKHelper instance;
	private Context appContext;

	public DemoHXSDKHelper() {
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public synchronized boolean onInit(Context context) {
		if (appContext != null) {
			return false;
		}
		appContext = context.getApplicationContext();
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
		appContext.sendBroadcast(new Intent(group ? "action_newgroupmsg" : "action_newmsg")
				.setPackage(appContext.getPackageName()));
		if (group && AppContext.get("sp_new_msg_notigy", false)) {
			notifyNewGroupMessage(message);
		}
	}

	private void notifyNewGroupMessage(EMMessage message) {
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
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
		if (error == EMError.CONNECTION_CONFLICT) {
			Intent intent = new Intent(appContext, ChatConflictActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
	}
}
