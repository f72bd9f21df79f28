/*
 * Fetches the questions a student answered wrongly in a test and shows them one per page in a
 * ViewPager, with a "current/total" title. onCreate reads the test and student ids, then sends one
 * request. handleResponse builds the pager adapter from the reply. onPageSelected and nextPage
 * read the same questions list, which stays null until a non-empty list arrives.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.TodoTitlePagerAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答错题再做一次
 */

public class ToDoTitle extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TextView titleText; // 页数标题

	private List<QuestionInfo> questions; // 做错的题目列表
	private TodoTitlePagerAdapter adapter;

	private int id; // 传递的测试id
	private int uid; // 传递的学生id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todotitle);
		initView();
		loadQuestions();

	}

	@Override
	protected void initView() {
		// Both ids default to -1 when the intent lacks them, and they are sent as they are.
		id = getIntent().getIntExtra("id", -1);
		uid = getIntent().getIntExtra("uid", -1);

		titleText = getViewById(R.id.tv_activityTitle);
		viewPager = getViewById(R.id.viewPager);

	}

	/**
	 * 加载测试中做错的题
	 */
	private void loadQuestions() {
		showLoadingDialog(R.string.dialog_loading_report);
		HttpUtil httpUtil = new HttpUtil();

		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", String.valueOf(id));
		params.addQueryStringParameter("uid", String.valueOf(uid));
		// A single page of up to 500 questions is asked for, so the pager is built once with no
		// load-more.
		params.addQueryStringParameter("pagesize",
				String.valueOf(500));
		params.addQueryStringParameter("pageid", String.valueOf(1));

		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_REPORT_WRONG,
				params, new ToDoTitleLoadListener(this));
	}

	/**
	 * 处理题目
	 * 
	 * @param response
	 */
	final void handleResponse(String response) {
		// The dialog closes before any check, so it also goes away on empty or failed replies.
		closeLoadingDialog();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					questions = JSON.parseArray(
							jsonObject.getString("data"),
							QuestionInfo.class);
					// Only a non-empty list sets the adapter and the page listener; otherwise the
					// pager stays empty and no message is shown.
					if (questions != null && questions.size() > 0) {
						adapter = new TodoTitlePagerAdapter(
								getSupportFragmentManager(), questions);
						viewPager.setAdapter(adapter);
						viewPager.setOnPageChangeListener(this);
						titleText.setText("1/" + questions.size());
					}
				}
			} catch (JSONException e) {
				showToast(R.string.toast_network_fail);
				e.printStackTrace();
			}

		}
	}

	/**
	 * 当页面滑动改变时，切换标题页数
	 */
	@Override
	public void onPageSelected(int position) {
		// Pages are zero-based, so position 0 of 3 shows "1/3". This listener is set only after
		// questions holds items.
		titleText.setText((position + 1) + "/" + questions.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void nextPage() {
		// Moves on with animation unless on the last page: with 3 questions, item 2 stays put.
		// questions must be loaded first.
		if (viewPager.getCurrentItem() < questions.size() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	}
}
