/*
 * Login and registration screen that also signs in through WeChat, Sina Weibo or QQ via ShareSDK.
 * The form path checks the fields locally, then posts the username and password as a multipart
 * body with caching off, to the login endpoint or the can-register endpoint, and hands the reply
 * to a listener object. The third-party path clears any stored authorization and asks for the user
 * profile. The callback onComplete stores unionId and avatarUrl in fields and posts the platform
 * to the handler. loginWithPlatform reads those fields, so it depends on onComplete having run for
 * the same platform first.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 登录或注册
 *
 */
public class LoginAndRegisterActivity extends BaseActivity implements PlatformActionListener {
	/**
	 * Message codes posted to the handler: the first comes from onComplete with the Platform as
	 * obj, the second from onError with no payload.
	 */
	private final int loginSuccessWhat = 18;
	private final int loginErrorWhat = 19;
	private TextView titleView;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	View lineView;
	private Button submitButton;
	private TextView switchModeButton;
	/**
	 * This starts true, but onCreate calls toggleMode once, so the screen always opens in login
	 * mode.
	 */
	private boolean isRegisterMode = true;

	/**
	 * Both are filled only in onComplete. unionId is read only for WeChat in loginWithPlatform.
	 */
	private String unionId = null;
	private String avatarUrl = null;

	// 动画时间
	private Integer animDuration = 200;

	private Handler handler = new ThirdPartyAuthHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_and_register);
		initView();
		// Flips the initial register state to login and collapses the confirm-password field.
		toggleMode();
		
		AppManager.getAppManager().finishActivity(WelcomeActivity.class);
	}

	@Override
	protected void initView() {
		titleView = getViewById(R.id.tv_title);
		accountEdit = getViewById(R.id.et_account);
		passwordEdit = getViewById(R.id.et_password);
		confirmPasswordEdit = getViewById(R.id.et_password2);
		lineView = getViewById(R.id.view_line);

		// These two views, and the three platform buttons below, are the ids dispatched in
		// onClick.
		submitButton = getViewById(R.id.btn_loginRegister, true);
		switchModeButton = getViewById(R.id.btn_loginOrRegister, true);

		getViewById(R.id.btn_wechat, true);
		getViewById(R.id.btn_sina, true);
		getViewById(R.id.btn_qq, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_loginRegister:
			// The same button submits either form, depending on the current mode.
			if (isRegisterMode) {
				register();
			} else {
				login();
			}
			break;
		case R.id.btn_loginOrRegister:
			toggleMode();
			break;
		case R.id.btn_wechat:
			authorizeThirdParty(Wechat.NAME);
			break;
		case R.id.btn_sina:
			authorizeThirdParty(SinaWeibo.NAME);
			break;
		case R.id.btn_qq:
			authorizeThirdParty(QQ.NAME);
			break;
		default:
			break;
		}
	}

	private void toggleMode() {
		if (!isRegisterMode) {
			titleView.setText(R.string.txt_registerTitle);
			lineView.setVisibility(View.VISIBLE);
			accountEdit.setHint(R.string.txt_inputAccount);
			passwordEdit.setHint(R.string.txt_inputPassword);
			submitButton.setText(R.string.btn_register);
			switchModeButton.setText(R.string.btn_orLogin);
			isRegisterMode = true;
			// The confirm field grows from 0 to 40dp over animDuration milliseconds.
			slideInView(confirmPasswordEdit);
		} else {
			titleView.setText(R.string.txt_loginTitle);
			accountEdit.setHint(R.string.txt_account);
			passwordEdit.setHint(R.string.txt_password);
			submitButton.setText(R.string.btn_login);
			switchModeButton.setText(R.string.btn_orRegister);
			isRegisterMode = false;
			slideOutView(confirmPasswordEdit);
		}
	}

	private void slideInView(View v) {
		int targetHeight = TDevice.dpToPixel(40);
		// The height is set to 0 before the view becomes visible, so it does not flash at full
		// height before the animation starts.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new ExpandHeightAnimation(this, v, targetHeight);
		a.setDuration(animDuration);
		v.startAnimation(a);
	}

	private void slideOutView(final View v) {
		int targetHeight = TDevice.dpToPixel(40);
		Animation a = new CollapseHeightAnimation(this, v,
				targetHeight);
		a.setDuration(animDuration);
		v.startAnimation(a);
	}

	private void login() {
		// Checks run in order, account then password. The first empty field shows its toast and
		// nothing is sent.
		String account = getEtContent(accountEdit);
		if (StringUtils.isEmpty(account)) {
			showToast(R.string.toast_empty_account);
		} else {
			String password = getEtContent(passwordEdit);
			if (StringUtils.isEmpty(password)) {
				showToast(R.string.toast_empty_password);
			} else {
				showLoadingDialog(R.string.dialog_loading_login);
				HttpUtil httpUtil = new HttpUtil();
				httpUtil.cacheInMemory(false);
				httpUtil.cacheOnDisc(false);
				BKZRequestParams params = new BKZRequestParams();
				MultipartEntity entity = new MultipartEntity();
				try {
					// If a part cannot be built, the stack trace is printed and the request is
					// still sent with the parts added so far.
					entity.addPart("username", new StringBody(account));
					entity.addPart("password", new StringBody(password));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.setBodyEntity(entity);
				httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_LOGIN,
						params, new LoginSuccessListener(this));
			}
		}
	}

	private void register() {
		String account = getEtContent(accountEdit);
		if (StringUtils.isEmpty(account)) {
			showToast(R.string.toast_empty_account);
		} else {
			String password = getEtContent(passwordEdit);
			if (StringUtils.isEmpty(password)) {
				showToast(R.string.toast_empty_password);
			} else {
				// The confirmation must be non-empty and equal to the password by exact,
				// case-sensitive String.equals before any request goes out.
				String password2 = getEtContent(confirmPasswordEdit);
				if (StringUtils.isEmpty(password2)) {
					showToast(R.string.toast_empty_password2);
				} else if (!password.equals(password2)) {
					showToast(R.string.toast_password_unlike);
				} else {
					showLoadingDialog(R.string.dialog_loading_canreg);
					HttpUtil httpUtil = new HttpUtil();
					httpUtil.cacheInMemory(false);
					httpUtil.cacheOnDisc(false);
					BKZRequestParams params = new BKZRequestParams();
					MultipartEntity entity = new MultipartEntity();
					try {
						entity.addPart("username", new StringBody(account));
						entity.addPart("password", new StringBody(password));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params.setBodyEntity(entity);
					// The request goes to the can-register endpoint. The account and password are
					// carried in the listener so they remain available when the reply arrives.
					httpUtil.send(HttpRequest.HttpMethod.POST,
							AppConfig.URL_CANREGISTER, params,
							new CanRegisterListener(this, account, password));
				}
			}
		}
	}

	/**
	 * 第三方登录授权
	 * 
	 * @param platformName
	 *            平台名称
	 */
	private void authorizeThirdParty(String platformName) {
		// The SDK is initialised again on every tap before the platform is looked up.
		ShareSDK.initSDK(this);

		Platform p = ShareSDK.getPlatform(this, platformName);
		// A platform that is already authorized has its account removed, so each tap goes through
		// authorization again and returns a fresh profile.
		if (p.isValid()) {
			// 删除授权信息
			p.removeAccount();
		}

		p.setPlatformActionListener(this);
		p.SSOSetting(false);
		// 获取用户资料
		p.showUser(null);
	}

	/**
	 * Cancelling posts nothing, so no handler message follows.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Set to null when the profile has no "unionid" key.
		unionId = (String) res.get("unionid");
		// The avatar source depends on the platform: QQ's "figureurl_qq_2", Weibo's
		// "avatar_large", and the stored user icon otherwise, which is the case for WeChat.
		if (platform.getName().equals(QQ.NAME)) {
			avatarUrl = (String) res.get("figureurl_qq_2");// 大头像
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			avatarUrl = (String) res.get("avatar_large");// 大头像
		} else {
			avatarUrl = platform.getDb().getUserIcon();
		}

		// Only a message is posted from this callback. The platform travels as obj for the handler
		// to use.
		Message msg = handler.obtainMessage(loginSuccessWhat);
		msg.obj = platform;
		handler.sendMessage(msg);

		LogUtils.d(platform.getDb().getUserId());
		LogUtils.d(platform.getDb().getUserName());
		LogUtils.d(platform.getDb().getUserGender());
		LogUtils.d(platform.getDb().getUserIcon());
		LogUtils.d(res.toString());
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(loginErrorWhat);
	}

	/**
	 * Package-private. It reads the unionId and avatarUrl fields set by onComplete rather than
	 * taking them as arguments.
	 */
	void loginWithPlatform(Platform platform) {
		showLoadingDialog(R.string.dialog_loading_login);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity entity = new MultipartEntity();
		PlatformDb db = platform.getDb();

		try {
			// For WeChat the uid sent is the unionid from the profile; for QQ and Weibo it is the
			// user id stored in PlatformDb.
			String uid = platform.getName().equals(Wechat.NAME) ? unionId : db
					.getUserId();
			entity.addPart("trdplatform", new StringBody(platform.getName()));
			entity.addPart("uid", new StringBody(uid));
			entity.addPart("alias", new StringBody(db.getUserName()));
			entity.addPart("gender", new StringBody(db.getUserGender()));
			entity.addPart("icon", new StringBody(avatarUrl));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST,
				AppConfig.URL_LOGINTRD, params,
				new LoginResultListener(this));
	}
}
