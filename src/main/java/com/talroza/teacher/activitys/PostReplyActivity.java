/*
 * Composes and submits either a new post or a reply. onCreate reads the three optional extras, and
 * initView adapts the header and the title field to them. The send button calls submit(), which
 * builds a multipart body, POSTs it with caching off and passes the reply to handleSubmitResponse.
 * On success the parsed item goes back to the caller through setResult and the screen finishes.
 * Throughout, a non-null circle chooses new-post mode ahead of post and reply.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.PostInfo;
import com.talroza.teacher.bean.PostReplyInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 发帖或回复：带 "CircleInfo" 时在该圈子发新帖（结果码 10，"newpost"）；带 "PostInfo" 时回复帖子，
 * 带 "PostReplyInfo" 时回复这条回复（RESULT_OK，"PostReplyInfo"）。
 */
public class PostReplyActivity extends BaseActivity {

	/**
	 * When non-null, this selects new-post mode in initView, submit and handleSubmitResponse.
	 */
	private CircleInfo circle;
	private PostInfo post;
	/**
	 * Read only when both circle and post are null; its id then becomes the reply target.
	 */
	private PostReplyInfo reply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_reply);
		circle = (CircleInfo) getIntent().getSerializableExtra("CircleInfo");
		post = (PostInfo) getIntent().getSerializableExtra("PostInfo");
		reply = (PostReplyInfo) getIntent().getSerializableExtra("PostReplyInfo");
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(circle != null ? "发帖" : "回复");
		getViewById(R.id.btn_headerRight, true);
		setText(R.id.btn_headerRight, R.string.btn_send);
		// Only a new post has a title, so the title field is hidden in both reply modes.
		if (circle == null) {
			getViewById(R.id.et_post_title).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_headerRight) {
			submit();
		}
	}

	private void submit() {
		String content = getEtContent(R.id.et_post_content);
		if (StringUtils.isEmpty(content)) {
			showToast("内容不能为空");
			return;
		}
		MultipartEntity entity = new MultipartEntity();
		String url;
		try {
			if (circle != null) {
				url = AppConfig.URL_POSTING;
				entity.addPart("id", new StringBody(circle.getId() + ""));
				entity.addPart("title", new StringBody(getEtContent(R.id.et_post_title)));
			} else {
				url = AppConfig.URL_FORUMREPLY;
				// Type 1 replies to the post and type 2 to a reply, matching the type values
				// PostReplyInfo describes.
				entity.addPart("type", new StringBody(post != null ? "1" : "2"));
				entity.addPart("id", new StringBody((post != null ? post.getId() : reply.getId()) + ""));
			}
			entity.addPart("content", new StringBody(content));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Returning here means no dialog opens and nothing is sent.
			return;
		}
		BKZRequestParams params = new BKZRequestParams();
		params.setBodyEntity(entity);
		showLoadingDialog(R.string.dialog_loading_submit);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new OnHttpLoadListener() {
			@Override
			public void onFinished() {
				// Closes the dialog opened before send, since the success and failure callbacks do
				// not close it themselves.
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(String response) {
				handleSubmitResponse(response);
			}

			@Override
			public void onFailure(String cached) {
				showToast(R.string.toast_network_fail);
			}
		});
	}

	final void handleSubmitResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// finish() runs only after a true success flag and a parsed data item. A false flag
			// shows the server's messages and keeps the screen open for editing.
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				return;
			}
			Intent data = new Intent();
			if (circle != null) {
				data.putExtra("newpost", JSON.parseObject(json.getString("data"), PostInfo.class));
				setResult(10, data);
			} else {
				data.putExtra("PostReplyInfo", JSON.parseObject(json.getString("data"), PostReplyInfo.class));
				setResult(RESULT_OK, data);
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
