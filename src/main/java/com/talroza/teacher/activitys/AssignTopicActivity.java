/*
 * Offers two ways to assign homework to the class passed in under intent_classinfo. The smart
 * option shows a loading dialog and sends a GET with the class id to the intelligent-publish URL,
 * leaving the reply to AssignTopicLoadListener. The standard option forwards the same ClassInfo to
 * StandardTestActivity.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 类描述：布置作业 
 */
public class AssignTopicActivity extends BaseActivity {
	
	Dialog publishingDialog;// 正在布置作业对话框
	private ClassInfo classInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_topic);
		initView();
	}
	@Override
	protected void initView() {
		// Both options use this ClassInfo, and the smart request reads its id, so callers must
		// supply it.
		classInfo  = (ClassInfo)getIntent().getSerializableExtra("intent_classinfo");
		setActivityTitle("布置作业");
		hideRightButton();
		
		getViewById(R.id.lyt_assign_smart, true);
		getViewById(R.id.lyt_assign_standard, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.lyt_assign_smart:
			umengEvent("zhinengchuti");
			// Kept in this field rather than in BaseActivity's loadingDialog, so
			// closeLoadingDialog does not dismiss it.
			publishingDialog = DialogUtil.showLoadingDialog(this, "正在布置作业...");
			publishIntelligentTopic();
			break;
		case R.id.lyt_assign_standard:
			umengEvent("biaozhunchuti");
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_classinfo", classInfo);
			openActivity(StandardTestActivity.class,bundle);
			break;
		}
	}

	/**
	 * 智能出题<br/>
	 */
	private void publishIntelligentTopic() {
		HttpUtil http=new HttpUtil();
		// Memory and disk caching are off, so each tap sends a fresh request to the server.
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		BKZRequestParams params=new BKZRequestParams();
		params.addQueryStringParameter("id", String.valueOf(classInfo.getId()));
		http.send(HttpRequest.HttpMethod.GET,AppConfig.URL_PUBLISH_INTELLIGENCE, params,new AssignTopicLoadListener(AssignTopicActivity.this));
	}
	
}
