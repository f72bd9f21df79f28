/*
 * Blocks back navigation and offers two buttons: one closes every activity tracked by AppManager,
 * the other starts the app again from its launch intent.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;

public class ChatConflictActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_conflict);
		initView();
	}

	@Override
	protected void initView() {
		getViewById(R.id.btn_exit, true);
		getViewById(R.id.btn_relogin, true);
	}

	/**
	 * Back is ignored, so the user has to choose one of the two buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This screen finishes before either action, so it is gone in both cases.
		finish();
		switch (v.getId()) {
		case R.id.btn_exit:
			AppManager.getAppManager().finishAllActivity();
			break;
		case R.id.btn_relogin:
			Intent resetMainIntent = getPackageManager().getLaunchIntentForPackage("com.talroza.teacher");
			startActivity(resetMainIntent);
		default:
			break;
		}
	}
}
