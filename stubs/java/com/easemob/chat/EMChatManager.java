/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The password is never checked and no server is asked, so any non-empty user name logs in;
	 * Easemob's login checks the name and password with its server and fails on a wrong pair.
	 */
	public void login(final String userName, String password, final EMCallBack callBack) {
		handler.post(new Runnable() {
			public void run() {
				if (userName == null || userName.length() == 0) {
					callBack.onError(EMError.INVALID_PASSWORD_USERNAME, "no user name");
					return;
				}
				synchronized (EMChatManager.this) {
					currentUser = userName;
				}
				callBack.onSuccess();
			}
		});
	}

	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}

	public synchronized boolean isLoggedIn() {
		return currentUser != null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Empty here, since conversations live only in memory and logout drops them; Easemob's
	 * loadAllConversations reads the conversations stored on the device into memory.
	 */
	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String userName) {
		return getConversationByType(userName, EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id, type);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Keeps a sent message in the conversation of its receiver (a peer or a group). */
	public void sendMessage(EMMessage message) {
		// Nothing leaves the device: the message is only added to the local conversation, while
		// Easemob sends it through its server to the receiver.
		getConversationByType(message.getTo(), message.getChatType() == EMMessage.ChatType.GroupChat
				? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
				.addMessage(message);
	}

	public synchronized void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * Delivers a message that arrived for the logged-in user: kept unread in the conversation of
	 * its sender (or its group, received from the group's id set with setReceipt), then told to
	 * the listeners on the main looper.
	 */
	public void receiveMessage(final EMMessage message) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		getConversationByType(group ? message.getTo() : message.getFrom(),
				group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
				.addMessage(message);
		final List<EMEventListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<EMEventListener>(eventListeners);
		}
		handler.post(new Runnable() {
			public void run() {
				for (EMEventListener listener : listeners) {
					listener.onEvent(message);
				}
			}
		});
	}

	/** The account was logged in on another device: the session ends and the listeners are told. */
	public void disconnectByConflict() {
		final List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = null;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		handler.post(new Runnable() {
			public void run() {
				for (EMConnectionListener listener : listeners) {
					listener.onDisconnected(EMError.CONNECTION_CONFLICT);
				}
			}
		});
	}
}
