/*
 * Handles the reply to posting a video comment. The comment text is fixed at construction, so
 * later edits to the box do not change what is added. On success the reply is inserted at the top
 * of the list and the shown count is bumped. The input and the emotion panel are also reset, and
 * replyToPosition goes back to -1 for the next post.
 */
package com.talroza.teacher.activitys;

import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VideoReplySubmitListener extends OnHttpLoadListener{

	VideoReplySubmitListener(TeacherVideoDetail parent, String content) {
		videoDetail = parent;
		replyContent = content;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onSuccess(String response) {
		videoDetail.showToast("回复成功");
		LogUtils.d(response);
		JSONObject resJson = null;
		try {
			resJson = new JSONObject(response);
			if (resJson.getBoolean("success")) {
				int commentId = resJson.getInt("id");
				videoDetail.dataChanged = true;
				videoDetail.emotionLayout.setVisibility(View.GONE);
				videoDetail.emotionKeyboard.setVisibility(View.GONE);
				videoDetail.emotionNormal.setVisibility(View.VISIBLE);
				videoDetail.hideKeyboard();
				VideoReplyInfo reply = new VideoReplyInfo();
				// Any replyToPosition other than -1 makes the new comment quote the reply at that
				// index, which must still be valid in replies.
				if (videoDetail.replyToPosition != -1) {
					//回复回复
					reply.setRefer(videoDetail.replies.get(videoDetail.replyToPosition));
				} else {
					reply.setRefer(null);
				}
				reply.setContent(replyContent);
				reply.setId(commentId);
				reply.setSubTime(System.currentTimeMillis());
				reply.setUser(AppContext.getUserInfo());
				videoDetail.replies.add(0, reply);
				videoDetail.replyAdapter.setData(videoDetail.replies);
				// The label is set from the old count plus one before the stored count is raised,
				// so both end up equal; for example, 7 becomes 8 in each.
				videoDetail.replyCount.setText((videoDetail.video.getCountComment() + 1) + "");
				videoDetail.video.setCountComment(videoDetail.video.getCountComment() + 1);
				videoDetail.messageEdit.setText("");
				videoDetail.messageEdit.setHint("");
				videoDetail.replyToPosition = -1;
			} else {
				videoDetail.showToast(resJson.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(String response) {
		videoDetail.showToast(R.string.toast_network_fail);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		videoDetail.videoDetailListView.onLoadMoreComplete();
	}
	private final TeacherVideoDetail videoDetail;
	private final String replyContent;
}
