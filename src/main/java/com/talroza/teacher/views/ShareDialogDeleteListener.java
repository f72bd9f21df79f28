/*
 * Handles the delete response by parsing it as JSON. When success is true, it shows a toast and
 * broadcasts action_delete_video or action_delete_blackboard carrying the item's id. Otherwise it
 * shows the server's messages text. A body that is not valid JSON, or lacks those keys, only
 * prints a stack trace.
 */
package com.talroza.teacher.views;

import android.content.Intent;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareDialogDeleteListener extends OnHttpLoadListener {
	final ShareDialog dialog;

	ShareDialogDeleteListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			if (json.getBoolean("success")) {
				AppContext.showToast("删除成功");
				Intent intent = new Intent();
				String action;
				if (!StringUtils.isEmpty(dialog.videoId)) {
					intent.putExtra("id", dialog.videoId);
					action = "action_delete_video";
				} else {
					// The blackboard id goes into the extra as an int while the video id goes in
					// as a String, so receivers must read each with the matching getter.
					intent.putExtra("id", dialog.blackboardId);
					action = "action_delete_blackboard";
				}
				intent.setAction(action);
				dialog.context.sendBroadcast(intent);
			} else {
				AppContext.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		// Network failures show a string resource instead of any server text.
		AppContext.showToast(R.string.toast_network_fail);
	}
}
