/* Stand-in for Umeng push (a push service that can't be had here): keeps the enabled flag, the
 * aliases and the handlers the app sets. */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
	private static PushAgent instance;
	private boolean enabled;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * Ignored in this stub; Umeng push uses it to turn on its debug logging.
	 */
	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized void disable() {
		enabled = false;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	/** Binds the alias of that type to this device; only while push is enabled. */
	public synchronized boolean addAlias(String alias, String type) throws Exception {
		if (!enabled) {
			return false;
		}
		aliases.put(type, alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) throws Exception {
		return alias.equals(aliases.get(type)) && aliases.remove(type) != null;
	}

	public synchronized String getAlias(String type) {
		return aliases.get(type);
	}
}
