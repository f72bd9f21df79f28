/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Creates the group, or replaces its members. */
	public synchronized EMGroup createOrUpdateGroup(String groupId, List<String> members) {
		EMGroup group = new EMGroup(groupId, members);
		groups.put(groupId, group);
		return group;
	}

	/**
	 * Finds only groups made with createOrUpdateGroup, while Easemob fetches the group from its
	 * server.
	 */
	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("group not found: " + groupId);
		}
		return group;
	}
}
