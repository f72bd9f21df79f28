/*
 * Handles a reply submitted from QuestionReplyDetailActivity. A submit dialog shows at start and
 * closes on either outcome. On success a local VideoReplyInfo is built from the input, along with
 * the reply it answers if there is one. The input panel is then reset, the reply is appended and
 * the reply count label goes up by one.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class QuestionReplyDetailSubmitListener extends OnHttpLoadListener {
	final QuestionReplyDetailActivity activity;
	QuestionReplyDetailSubmitListener(QuestionReplyDetailActivity activity){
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
			// getString turns a boolean true into "true", so either JSON form passes this check.
			if (json.getString("success").equals("true")) {
				VideoReplyInfo reply = new VideoReplyInfo();
				// The content is read before contentEdit is cleared a few lines down; moving the
				// clearing earlier would save an empty reply.
				reply.setContent(activity.contentEdit.getText().toString());
				reply.setSubTime(System.currentTimeMillis());
				reply.setUser(AppContext.getUserInfo());
				reply.setPics(activity.uploadPaths);
				// -1 means the reply answers no particular entry. Any other value must be a valid
				// index into replyList, or get throws and the catch skips the whole update.
				if (activity.replyTargetIndex!=-1) {
					reply.setRefer(activity.replyList.get(activity.replyTargetIndex));
				}
				activity.showToast("回复成功");
				activity.hideKeyboard();
				activity.contentEdit.setText("");
				activity.picPath = null;
				activity.addPicView.setImageResource(R.drawable.ic_add_reply_pic);
				activity.faceContainer.setVisibility(View.GONE);
				activity.keyboardButton.setVisibility(View.GONE);
				activity.faceButton.setVisibility(View.VISIBLE);
				// Unlike the question-detail screen, the reply is always appended, whatever number
				// of replies is loaded.
				activity.replyList.add(reply);
				activity.adapter.notifyDataSetChanged();
				activity.replyInfo.setCountReplys(activity.replyInfo.getCountReplys()+1);
				// Example: a count of 4 becomes 5, and the label shows "5评论".
				activity.replyCountView.setText(activity.replyInfo.getCountReplys()+"评论");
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
