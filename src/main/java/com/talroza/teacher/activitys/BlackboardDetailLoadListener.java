/*
 * Loads one page of a blackboard item and its comments. When no item is held yet, a blocking
 * dialog is shown; when an item is held and pageid is 0, the list shows its load-more state
 * instead. Each success advances pageid, replaces the item and refreshes the header, appends that
 * page's comments and decides whether another page may exist. onFinished resets the list's refresh
 * and load-more indicators.
 */
package com.talroza.teacher.activitys;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

class BlackboardDetailLoadListener extends OnHttpLoadListener {

	BlackboardDetailLoadListener(BlackboardDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (activity.blackboard != null) {
			if (activity.pageid == 0) {
				activity.replyListView.onLoadMoreState();
			}
		} else {
			activity.showLoadingDialog(R.string.dialog_loading_getdata);
		}
	}
	
	@Override
	public void onSuccess(String s) {
		LogUtils.d(s);
		activity.closeLoadingDialog();
		JSONObject json = null;
		try {
			json = new JSONObject(s);
			if (json.getString("success").equals("true")) {
				activity.pageid++;
				// pageid reaching 1 means the first page just arrived, so any replies kept from
				// before are dropped before this page is appended.
				if (activity.pageid == 1) {
					activity.replies.clear();
				}
				activity.blackboard = JSON.parseObject(json.getString("data"), BlackboardInfo.class);
				activity.refreshHeader();
				List<VideoReplyInfo> comments = activity.blackboard.getComments();
				if (comments != null) {
					activity.replies.addAll(comments);
				} else {
					activity.showToast(R.string.toast_allloaded);
				}
				activity.replyAdapter.setData(activity.replies);
				// Pages are taken to hold 20 comments. After page 2 with 35 replies in total, 35 <
				// 40 turns load-more off; with 40 it stays on.
				if (activity.replyAdapter.getCount() < activity.pageid * 20) {
					activity.replyListView.setCanLoadMore(false);
				} else {
					activity.replyListView.setCanLoadMore(true);
				}
			} else {
				// A failure reported by the server closes the screen after the toast, while a
				// network failure keeps the screen open.
				activity.showToast(json.getString("messages"));
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(String error) {
		activity.closeLoadingDialog();
		activity.showToast(R.string.toast_network_fail);
		activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.replyListView.onRefreshComplete();
		activity.replyListView.onLoadMoreComplete();
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	private final BlackboardDetailActivity activity;
}
