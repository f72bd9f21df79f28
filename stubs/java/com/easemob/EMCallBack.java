/* Stand-in for Easemob chat 2.x (a chat service that can't be had here): chat state kept on this device. */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
