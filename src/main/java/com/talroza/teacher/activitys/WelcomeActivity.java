/*
 * Shows the splash layout, then posts one delayed empty message to a WelcomeRouteHandler built
 * with this activity.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;

import com.talroza.teacher.R;

/**
 * 启动页：显示闪屏，稍后交给 WelcomeRouteHandler 决定进入哪个界面。
 */
public class WelcomeActivity extends BaseActivity {

	/** How long the splash shows before routing, in ms. */
	static final int SPLASH_TIME = 1500;

	private final WelcomeRouteHandler handler = new WelcomeRouteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
	}

	@Override
	protected void initView() {
		handler.sendEmptyMessageDelayed(0, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed on destroy, so routing cannot fire after the activity is
		// gone, for example when it is closed within 1.5 s.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
