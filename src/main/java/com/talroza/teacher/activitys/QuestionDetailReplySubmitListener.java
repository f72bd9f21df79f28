/*
 * Handles the reply sent from QuestionDetailActivity. A submit dialog shows at start and closes on
 * either outcome. On success a local VideoReplyInfo is built from the current input and the input
 * panel is reset. The reply count and its label then go up by one. Any other reply shows the
 * server's "messages" text.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class QuestionDetailReplySubmitListener extends OnHttpLoadListener {
	final QuestionDetailActivity activity;
	QuestionDetailReplySubmitListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		activity.showLoadingDialog(R.string.dialog_loading_submit);
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		activity.closeLoadingDialog();
		try {
			JSONObject json = new JSONObject(result);
			// The value is read as a string, so a JSON boolean true or the string "true" both
			// pass.
			if (json.getString("success").equals("true")) {
				activity.emptyPromptView.setVisibility(View.GONE);
				// The reply is built from the text still in editContent, so this must happen
				// before editContent is cleared below.
				VideoReplyInfo reply = new VideoReplyInfo();
				reply.setContent(activity.editContent.getText().toString());
				reply.setSubTime(System.currentTimeMillis());
				reply.setUser(AppContext.getUserInfo());
				reply.setPics(activity.replyPicPaths);
				activity.hideKeyboard();
				activity.editContent.setText("");
				activity.replyPicPath = null;
				activity.addPicView.setImageResource(R.drawable.ic_add_reply_pic);
				activity.faceContainer.setVisibility(View.GONE);
				activity.keyboardButton.setVisibility(View.GONE);
				activity.emojiButton.setVisibility(View.VISIBLE);
				// Example: 10 of 12 replies are loaded. The new reply is not appended, because
				// later paging will bring it, but the count still becomes 13.
				if (activity.replies.size()== activity.questionInfo.getCountReply()) {//仅当回复已全部加载时才追加到列表
					activity.replies.add(reply);
				}
				activity.replyAdapter.notifyDataSetChanged();
				// The count is raised only after the size check, so that check compares against
				// the count from before this submit.
				activity.questionInfo.setCountReply(activity.questionInfo.getCountReply()+1);
				activity.commentCountView.setText(activity.questionInfo.getCountReply()+"");
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.closeLoadingDialog();
	}
}
