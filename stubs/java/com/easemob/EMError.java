/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob;

public class EMError {
	/** The account was logged in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;
	public static final int INVALID_PASSWORD_USERNAME = -1005;
}
