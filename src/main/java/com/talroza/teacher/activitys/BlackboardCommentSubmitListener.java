/*
 * Handles the reply to posting a blackboard comment. onStart shows a loading dialog, and both
 * outcomes close it. On success the comment is built locally from the text still in the edit box
 * and the pending pictures, inserted at the top of the reply list, and the shown count is bumped,
 * so the edit box must keep its text until the response arrives.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class BlackboardCommentSubmitListener extends OnHttpLoadListener {

	BlackboardCommentSubmitListener(BlackboardDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		activity.showLoadingDialog(R.string.dialog_loading_submit);
	}
	
	@Override
	public void onSuccess(String response) {
		LogUtils.d(response);
		activity.closeLoadingDialog();
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			// "success" is compared as the string "true". getString coerces values, so a JSON
			// boolean true matches too.
			if (json.getString("success").equals("true")) {
				VideoReplyInfo reply = new VideoReplyInfo();
				reply.setId(json.getInt("id"));
				reply.setContent(activity.contentEdit.getText().toString());
				reply.setSubTime(System.currentTimeMillis());
				reply.setUser(AppContext.getUserInfo());
				reply.setPics(activity.tempPaths);
				// A replyIndex of -1 marks a top-level comment. Any other value must be a valid
				// index into replies; otherwise get throws and the input reset below is skipped.
				if (activity.replyIndex != -1) {
					reply.setRefer(activity.replies.get(activity.replyIndex));
				}
				activity.showToast("回复成功");
				activity.hideKeyboard();
				activity.contentEdit.setText("");
				activity.picPath = null;
				activity.picPreview.setImageResource(R.drawable.ic_add_reply_pic);
				activity.faceContainer.setVisibility(View.GONE);
				activity.keyboardButton.setVisibility(View.GONE);
				activity.emojiButton.setVisibility(View.VISIBLE);
				// Inserting at index 0 puts the new comment first. The adapter is only notified
				// here and is not handed the list again.
				activity.replies.add(0, reply);
				activity.replyAdapter.notifyDataSetChanged();
				activity.blackboard.setCountComment(activity.blackboard.getCountComment() + 1);
				activity.replyCountText.setText(activity.blackboard.getCountComment() + "");
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String response) {
		activity.showToast(R.string.toast_network_fail);
		activity.closeLoadingDialog();
	}

	private final BlackboardDetailActivity activity;
}
