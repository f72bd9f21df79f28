/*
 * Shows one question's detail. It reads the question id, the chosen option and the answer from the
 * intent, fetches the question, and places a WorkQuestionFragment built from it into the frame
 * layout.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.fragments.WorkQuestionFragment;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看单个题目的详情
 */

public class TopicDetail extends BaseActivity {

	private String topicId; // 题目id
	private String optionId; // 选项id
	private String answer;
	private String title;

	private QuestionInfo topic; // 加载到的题目

	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicdetail);
		initView();
		// The request is sent before the loading dialog appears, and the dialog is kept in
		// loadingDialog.
		loadTopicDetail();
		loadingDialog = DialogUtil.showLoadingDialog(this,
				R.string.dialog_loading_topic);

	}

	@Override
	protected void initView() {
		topicId = getIntent().getStringExtra("id");
		optionId = getIntent().getStringExtra("optionId");
		answer = getIntent().getStringExtra("answer");
		// The "key" extra becomes the title, with "作业" used when it is missing or empty.
		title = getIntent().getStringExtra("key");
		if (StringUtils.isEmpty(title)) {
			setActivityTitle("作业");
		} else {
			setActivityTitle(title);
		}
		hideRightButton();

	}

	/**
	 * 加载题目详情
	 */
	private void loadTopicDetail() {

		HttpUtil httpUtil = new HttpUtil();
		// Caching is off both in memory and on disk, so each opening fetches the question again.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);

		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", String.valueOf(topicId));

		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_TOPIC_DETAIL,
				params, new TopicDetailLoadListener(this));
	}

	/**
	 * 处理题目数据
	 * 
	 * @param response
	 */
	final void handleResponse(String response) {
		LogUtils.d(response);
		// An empty reply shows neither a fragment nor a toast.
		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					// topic stays null when success is false or parsing throws, which leads to the
					// failure toast below.
					topic = JSON.parseObject(
							jsonObject.getString("data"),
							QuestionInfo.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (topic == null) {
				showToast(R.string.toast_fail_get_topic);
			} else {
				// commitAllowingStateLoss lets the fragment be added even if the reply arrives
				// after the activity's state was saved.
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.framelayout,
								new WorkQuestionFragment().newInstance(topic,
										optionId, answer, true))
						.commitAllowingStateLoss();
			}
		}
	}
}
