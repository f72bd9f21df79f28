/*
 * Handles the report response. A JSON body with success true shows a confirmation toast, and false
 * shows the server's messages string. A network failure shows the network-failure resource, and
 * unparseable JSON only prints a stack trace.
 */
package com.talroza.teacher.views;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class ShareDialogReportListener extends OnHttpLoadListener {
	final ShareDialog dialog;

	ShareDialogReportListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			if (json.getBoolean("success")) {
				AppContext.showToast("举报成功");
			} else {
				AppContext.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		AppContext.showToast(R.string.toast_network_fail);
	}
}
