/*
 * Lets a user type an activation code and submit it with the header's right button. activate()
 * checks the field and shows a loading dialog. It then POSTs the trimmed code as a multipart
 * "code" part to AppConfig.URL_TOACTIVE. An ActivateLoadListener built with this activity receives
 * the result.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

/**
 * 激活账号：输入激活码，激活后成为老师。
 */
public class ActivateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(R.string.txt_activateAccount);
		// The back button is hidden, so the header offers only the activate action.
		hideBackButton();
		getViewById(R.id.btn_headerRight, true);
		setText(R.id.btn_headerRight, R.string.txt_active);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_headerRight) {
			activate();
		}
	}

	private void activate() {
		String code = getEtContent(R.id.et_activationCode);
		// An empty field stops here with a toast, before any dialog opens or any request is made.
		if (StringUtils.isEmpty(code)) {
			showToast(R.string.toast_empty_activationCode);
			return;
		}
		showLoadingDialog(R.string.dialog_loading_activate);
		HttpUtil httpUtil = new HttpUtil();
		// Both cache flags are off for this single POST.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("code", new StringBody(code.trim()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_TOACTIVE, params, new ActivateLoadListener(this));
	}
}
