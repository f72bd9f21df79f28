/*
 * Handles each page response for PostDetailActivity, writing directly into its pageid, post,
 * replies and replyAdapter fields.
 */
package com.talroza.teacher.activitys;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.bean.PostInfo;
import com.talroza.teacher.bean.PostReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page of the post detail: data is the post, data.replys its replies of that page. The
 * post is bound the first time it arrives; a short page ends loading more.
 */
class PostDetailRequestCallBack extends OnHttpLoadListener {

	final PostDetailActivity activity;

	PostDetailRequestCallBack(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.replyAdapter != null) {
			activity.showLoading();
		}
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getBoolean("success")) {
				activity.showToast(json.getString("messages"));
				return;
			}
			// pageid advances only after success is true, so a rejected page does not move the
			// counter.
			activity.pageid++;
			JSONObject data = json.getJSONObject("data");
			// This is worked out before post is replaced, so bindPostData runs only while no post
			// or adapter existed yet; later pages only refresh post.
			boolean first = activity.post == null || activity.replyAdapter == null;
			activity.post = JSON.parseObject(data.toString(), PostInfo.class);
			if (first) {
				activity.bindPostData();
			}
			List<PostReplyInfo> page = data.has("replys")
					? JSON.parseArray(data.getString("replys"), PostReplyInfo.class) : null;
			if (page != null) {
				activity.replies.addAll(page);
			}
			activity.replyAdapter.setData(activity.replies);
			activity.replyAdapter.notifyDataSetChanged();
			// 20 is the page size checked here: a page of 15 replies, or a missing replys key,
			// marks no more data, while exactly 20 leaves loading more on.
			if (page == null || page.size() < 20) {
				activity.markNoMoreData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String cached) {
		activity.showToast(R.string.toast_network_fail);
		// The cached body is replayed through onSuccess only while no post exists, so it can fill
		// an empty screen but never appends replies to a list already shown.
		if (!StringUtils.isEmpty(cached) && activity.post == null) {
			onSuccess(cached);
		}
	}

}
