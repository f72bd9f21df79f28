/* Stand-in for Umeng update (an update service that can't be had here): an update check's answer. */
package com.umeng.update;

public class UpdateResponse {
	public final boolean hasUpdate;

	public UpdateResponse(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
}
