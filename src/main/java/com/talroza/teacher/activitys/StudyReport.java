package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.StudyReportAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.bean.WrongItem;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生学习报告页面
 */
public class StudyReport extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView wrongCountView;
	private ListViewExtend wrongList;
	private UserInfo userInfo;
	/**
	 * Set only by a successful response. onItemClick indexes into it, and the click listener is
	 * attached only after it has been assigned.
	 */
	private List<WrongItem> wrongItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyreport);
		initView();
		loadStudyReport();
	}
	
	@Override
	protected void initView() {
		// Requires the "intent_userinfo" extra, because both the title and the request read it.
		userInfo = (UserInfo) getIntent().getSerializableExtra("intent_userinfo");
		setActivityTitle(userInfo.getAlias()+"的学习报告");
		hideRightButton();
		wrongCountView = getViewById(R.id.txt_error_acount);
		wrongList = getViewById(R.id.lst_error_topic);
	}
	
	
	private void loadStudyReport(){
		showLoadingDialog(R.string.dialog_loading_getdata);
		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is disabled, so each visit fetches the report again.
		httpUtil.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("uid", userInfo.getId()+"");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_STUDY_REPORT, params, new StudyReportLoadListener(this));
	}
	
	final void handleStudyReportResponse(String response){
		// The loading dialog closes on every outcome. An empty reply leaves the count and list
		// unset and shows no message.
		closeLoadingDialog();
		if (StringUtils.isEmpty(response)) {
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("success")) {
				JSONObject data = object.getJSONObject("data");
				// The expected shape is
				// {"success":true,"data":{"wrongCount":3,"wrongItems":[...]}}. A missing key
				// raises JSONException, which shows the network-failure toast.
				wrongCountView.setText(String.valueOf(data.getInt("wrongCount")));
				wrongItems = JSON.parseArray(data.getString("wrongItems"), WrongItem.class);
				wrongList.setAdapter(new StudyReportAdapter(this, wrongItems));
				wrongList.setOnItemClickListener(this);
			} else {
				showToast(object.getString("messages"));
			}
		} catch (JSONException e) {
			showToast(R.string.toast_network_fail);
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, ToDoTitle.class);
		// The position maps straight into wrongItems because the adapter was built from the same
		// list.
		intent.putExtra("id", wrongItems.get(position).getId());
		intent.putExtra("uid", userInfo.getId());
		startActivity(intent);
	}
}
