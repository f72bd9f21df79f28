/*
 * Shows the current version and a single button; clicking it opens WebViewActivity with
 * AppConfig.URL_BECOME_TEACHER passed under the "URL" key.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.utils.TDevice;

/**
 * 联系我们：版本号、联系方式，以及“关于我们”网页。
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(R.string.btn_aboutUs);
		hideRightButton();
		// The label is the Current_version string followed directly by TDevice.getVersionName(),
		// with no separator added here.
		setText(R.id.tv_version, getString(R.string.Current_version) + TDevice.getVersionName());
		getViewById(R.id.btn_becameTeacher, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_becameTeacher) {
			Bundle bundle = new Bundle();
			bundle.putString("URL", AppConfig.URL_BECOME_TEACHER);
			openActivity(WebViewActivity.class, bundle);
		}
	}
}
