/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
