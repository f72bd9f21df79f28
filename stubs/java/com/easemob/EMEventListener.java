/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob;

import com.easemob.chat.EMMessage;

/** Told of each message that arrives for the logged-in user. */
public interface EMEventListener {
	void onEvent(EMMessage message);
}
