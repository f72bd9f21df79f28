/*
 * Settings screen with four actions. Feedback opens ChatActivity with a fixed contact. The update
 * check goes through UmengUpdateAgent. Cache clearing runs on a background thread that reports
 * back through a Handler. Logout asks for confirmation first, with SystemSettingConfirmListener
 * given this activity for the positive button. The "new" badge on the update button comes from the
 * sp_new_version preference.
 */
package com.talroza.teacher.activitys;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.talroza.teacher.utils.FileUtil;
import com.umeng.update.UmengUpdateAgent;

/**
 * 系统设置  -- 意见反馈  /  版本更新  / 注销帐号
 */
public class SystemSettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initView();
	}
	
	
	@Override
	protected void initView() {
		setActivityTitle(R.string.btn_setting);
		hideRightButton();
		getViewById(R.id.btn_feedback, true);
		Button checkUpdate = getViewById(R.id.btn_checkUpdate, true);
		getViewById(R.id.btn_clearCache, true);
		getViewById(R.id.btn_logout, true);
		if(AppContext.get("sp_new_version", false)){
			Drawable drawable= getResources().getDrawable(R.drawable.icon_new);
			// setCompoundDrawables draws a drawable only within its bounds, so without setBounds
			// the icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			checkUpdate.setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_feedback:
			Bundle bundle = new Bundle();
			// A throwaway UserInfo holding only a chat id and an alias lets ChatActivity open the
			// feedback conversation through the same "huanxin" extra used for student chats.
			UserInfo userInfo = new UserInfo();
			userInfo.setHuanxinId("benben");
			userInfo.setAlias("客服");
			bundle.putSerializable("huanxin", userInfo);
			openActivity(ChatActivity.class, bundle);
			break;
		case R.id.btn_checkUpdate:
			checkUpdate();
			break;
		case R.id.btn_clearCache:
			clearCache();
			break;
		case R.id.btn_logout:
			confirmLogout();
			break;
		}
	}

	/**
	 * CleanCacheThread sends message 0 to this handler after both caches are cleared, which moves
	 * completion back to the thread the handler was created on.
	 */
	Handler cacheHandler = new SystemSettingHandler(this);
	
	class CleanCacheThread extends Thread {
		@Override
		public void run() {
			// 首先判断是否存在外存
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 清除应用外部缓存
				FileUtil.clearFileWithPath(getExternalCacheDir().getAbsolutePath());
			}
			// 清除应用内部缓存
			FileUtil.clearFileWithPath(getCacheDir().getAbsolutePath());
			cacheHandler.sendEmptyMessage(0);
		}
	}
	
	private void clearCache(){
		// The dialog is shown on the main thread before the worker starts, so it is already up
		// while files are being deleted.
		showLoadingDialog(R.string.dialog_loading_clearCache);
		new CleanCacheThread().start();
	}
	
	/**
	 * 检查更新
	 */
	private void checkUpdate(){
		showLoadingDialog("正在检查更新，请等待...");
		// Auto-popup lets the library show its own dialog when a new version exists. The result
		// callback goes to SystemSettingUpdateListener.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateListener(new SystemSettingUpdateListener(this));
	}
	
	/**
	 * 确认注销对话框
	 */
	private void confirmLogout(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定注销账号吗？");
		builder.setPositiveButton("确定", new SystemSettingConfirmListener(this));
		builder.setNegativeButton("取消", new SystemSettingDismissListener(this));
		builder.create().show();
	}
	
	/**
	 * "注销"按钮/对话框--确定按钮处理
	 */
	final void logout(){
		// Cancels every posted notification from this app so nothing from the old account remains.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		AppManager.getAppManager().finishAllActivity();
		// The thread is created here but started only at the very end, after preferences are
		// cleared and the login screen has been launched.
		SystemSettingLogoutThread logoutThread = new SystemSettingLogoutThread(this);
		AppContext.clearPreferences(); //清空缓存数据
		Toast.makeText(this, "退出账号成功!", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The activity is finished before the login screen starts, so it is not left in the back
		// stack.
		finish();
		startActivity(intent);
		logoutThread.start();
	}
}
