/* Stand-in for Umeng update (an update service that can't be had here). */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
