/*
 * Main screen with four bottom tabs. All four fragments are added once to fl_content and then
 * shown or hidden, never replaced, so each keeps its state. On first creation it starts the
 * summary request, update checks, push, chat login and a receiver for post-reply and new-message
 * broadcasts, then opens any page named by a "uri" extra. Badges are recomputed from the chat
 * unread count and boolean preferences on every resume and every received broadcast. A second back
 * press within two seconds finishes all activities.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.fragments.BaseFragment;
import com.talroza.teacher.fragments.MyClassFragment;
import com.talroza.teacher.fragments.MyMessageFragment;
import com.talroza.teacher.fragments.MySelfFragment;
import com.talroza.teacher.fragments.SquareFragment;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.HuanXinUtil;
import com.talroza.teacher.utils.UmengPushUtil;
import com.talroza.teacher.views.PostDialog;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 这是有4个Tab的主页面
 */
public class TabstripActivity extends BaseActivity{
	private View myClassTab,myGroupTab,myMessageTab,mySelfTab;
	private View unreadMessageView;
	private ImageButton squareMsgButton;
	private BaseFragment  myClassFragment,squareFragment,myMessageFragment,mySelfFragment;
	
	//双击返回判断时间，toast是否启动
	private long lastBackPressTime;
	private BroadCast broadCastReceiver;
	private boolean squareSelected=false;
	/**
	 * Handed to NewStudentListActivity when btn_dialog_right is tapped, and dialog is the popup
	 * dismissed there. Nothing in this class fills students or assigns dialog; both are
	 * package-visible.
	 */
	ArrayList<UserInfo> students = new ArrayList<UserInfo>();
	Dialog dialog;
	private PostDialog postDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabstrip);
		// A recreated instance is discarded and a fresh one started. This avoids keeping fragments
		// restored from saved state next to the four new ones that initView would add.
		if(savedInstanceState!=null){
			finish();
			startActivity(new Intent(this,TabstripActivity.class));
		}else{
			checkSummary();
			
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.update(this);
			registerUpdateListener();
			MobclickAgent.updateOnlineConfig(this);
			new UmengPushUtil(this).enableUmengPush(); //打开友盟push推送
			
			HuanXinUtil.loginHuanXin(); //登录环信
			
			// The receiver is registered only on the fresh-start path, which is why onDestroy
			// checks it for null.
			broadCastReceiver = new BroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_post_reply");
			intentFilter.addAction("action_newmsg");
			intentFilter.addAction("action_newgroupmsg");
			registerReceiver(broadCastReceiver, intentFilter);
			
			initView();
			gotoPage(); // 跳转到uri指定的页面
			if(getIntent().getBooleanExtra("intent_open_myinfo",false))
				openActivity(MyInformationActivity.class);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// broadCastReceiver is null when onCreate took the restart path, and unregistering a
		// receiver that was never registered throws an exception.
		if(broadCastReceiver!=null)
			unregisterReceiver(broadCastReceiver);
	}

	/**
	 * 跳转到intent中uri指定的界面
	 */
	protected void gotoPage() {
		String uriStr = getIntent().getStringExtra("uri");
		if(!TextUtils.isEmpty(uriStr)){
			AppManager.getAppManager().gotoActivity(this, uriStr);
		}
	}

	@Override
	protected void initView() {
		//完成WelcomeActivity,LoginActivity的使命了。
		AppManager.getAppManager().finishActivity(WelcomeActivity.class);
		AppManager.getAppManager().finishActivity(LoginAndRegisterActivity.class);
		AppManager.getAppManager().finishActivity(EditInformationActivity.class);
		AppManager.getAppManager().finishActivity(ActivateActivity.class);
		myClassTab = getViewById(R.id.btn_myclass, true);
		myGroupTab = getViewById(R.id.btn_mygroup, true);
		myMessageTab = getViewById(R.id.btn_mymessage, true);
		mySelfTab = getViewById(R.id.btn_myself, true);
		squareMsgButton = getViewById(R.id.btn_square_msg, true);
		unreadMessageView = getViewById(R.id.iv_unread_message);
		getViewById(R.id.btn_transcribe_video, true);
		myClassFragment = new MyClassFragment();
		squareFragment = new SquareFragment();
		myMessageFragment = new MyMessageFragment();
		mySelfFragment = new MySelfFragment();
		// All four fragments share one container, and which one is visible is decided only by hide
		// and show in switchTab.
		getSupportFragmentManager().beginTransaction()
			.add(R.id.fl_content, myClassFragment).add(R.id.fl_content, squareFragment)
			.add(R.id.fl_content, myMessageFragment).add(R.id.fl_content, mySelfFragment)
			.commit();
		// performClick passes through onClick's default branch into switchTab, which shows the
		// class fragment and hides the other three.
		myClassTab.performClick(); //默认选择myClassTab
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges(); //刷新小红点
		// The showcase overlay keeps appearing on every resume until btn_showcase stores
		// show_plus_tip=false.
		if(AppContext.get("show_plus_tip", true)){
			getViewById(R.id.lyt_showcase).setVisibility(View.VISIBLE);
			getViewById(R.id.btn_showcase, true);
		}
	}
	
	/**
	 * 刷新所有的小红点
	 */
	private void refreshBadges(){
		//“我的信息”的小红点
		if(EMChatManager.getInstance().getUnreadMsgsCount()>0){
			setViewVisiable(R.id.img_message_point, View.VISIBLE);
		}else{
			setViewVisiable(R.id.img_message_point, View.GONE);
		}
		//“我”的小红点
		if(AppContext.get("sp_buy_curriculum", false)||AppContext.get("sp_get_flower", false)){
			setViewVisiable(R.id.img_myself_point, View.VISIBLE);
		}else{
			setViewVisiable(R.id.img_myself_point, View.GONE);
		}
		//广场的未读系统消息小红点
		if(AppContext.get("sp_unread_systemmsg", false)&&squareSelected){
			setViewVisiable(R.id.iv_unread_message, View.VISIBLE);
		}else{
			setViewVisiable(R.id.iv_unread_message, View.GONE);
		}
		//广场的小红点
		if(AppContext.get("sp_unread_systemmsg", false)){
			setViewVisiable(R.id.img_square_point, View.VISIBLE);
		}else{
			setViewVisiable(R.id.img_square_point, View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_square_msg:
			openActivity(SquareMessageActivity.class);
			break;
		case R.id.btn_showcase:
			getViewById(R.id.lyt_showcase).setVisibility(View.GONE);
			AppContext.set("show_plus_tip", false);
			break;
		case R.id.btn_dialog_right:
			if(dialog!=null&&dialog.isShowing())
				dialog.dismiss();
			Intent intent = new Intent(this, NewStudentListActivity.class);
			intent.putExtra("students", students);
			startActivity(intent);
			break;
		// Tab buttons and btn_transcribe_video, the remaining registered clicks, land here.
		default:
			switchTab(v);
			break;
		}
	}
	
	/**
	 * 底部Tab切换及发布按钮的点击事件处理
	 * @param v 点击的view
	 */
	private void switchTab(View v){
		if(v.getId()==R.id.btn_transcribe_video){
			// A new PostDialog is built on every tap of the record button, and the tab selection
			// stays unchanged.
			postDialog = new PostDialog(this);
			if(!postDialog.isShowing())
				postDialog.show();
		}else{
			// Square-only controls and all tab selections are reset first, and then each case
			// turns on only its own.
			squareMsgButton.setVisibility(View.GONE);
			unreadMessageView.setVisibility(View.GONE);
			myClassTab.setSelected(false);
			myGroupTab.setSelected(false);
			myMessageTab.setSelected(false);
			mySelfTab.setSelected(false);
			switch(v.getId()){
			case R.id.btn_myclass:
				squareSelected = false;
				// Only this case uses commitAllowingStateLoss, which tolerates committing after
				// state has been saved; the other tabs use commit.
				getSupportFragmentManager().beginTransaction()
					.hide(squareFragment)
					.hide(myMessageFragment)
					.hide(mySelfFragment)
					.show(myClassFragment)
					.commitAllowingStateLoss();
				myClassTab.setSelected(true);
				setActivityTitle(R.string.btn_myclass);
				break;
			case R.id.btn_mygroup:
				umengEvent("tab_square");
				// refreshBadges reads squareSelected to decide whether iv_unread_message may show.
				squareSelected = true;
				getSupportFragmentManager().beginTransaction()
					.hide(myMessageFragment)
					.hide(myClassFragment)
					.hide(mySelfFragment)
					.show(squareFragment)
					.commit();
				myGroupTab.setSelected(true);
				setActivityTitle(R.string.btn_mygroup);
				squareMsgButton.setVisibility(View.VISIBLE);
				if(AppContext.get("sp_unread_systemmsg", false))
					setViewVisiable(R.id.iv_unread_message, View.VISIBLE);
				else
					setViewVisiable(R.id.iv_unread_message, View.GONE);
				break;
			case R.id.btn_mymessage:
				squareSelected = false;
				getSupportFragmentManager().beginTransaction()
					.hide(squareFragment).hide(myClassFragment).hide(mySelfFragment)
					.show(myMessageFragment)
					.commit();
				myMessageTab.setSelected(true);
				setActivityTitle(R.string.btn_mymessage);
				break;
			case R.id.btn_myself:
				squareSelected = false;
				getSupportFragmentManager().beginTransaction()
					.hide(squareFragment).hide(myClassFragment).hide(myMessageFragment)
					.show(mySelfFragment)
					.commit();
				mySelfTab.setSelected(true);
				setActivityTitle(R.string.btn_myself);
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// lastBackPressTime starts at 0, so the first press always prompts. If the toast is
		// recorded at t=10000, a press at 11500 (1500 ms later) exits, while a press at 12500
		// shows the toast again and restarts the window.
		if(System.currentTimeMillis()-lastBackPressTime>2000){
			showToast("请再按一次返回退出");
			lastBackPressTime = System.currentTimeMillis();
		}else{
			// MobclickAgent is told the process is ending before every activity is finished.
			MobclickAgent.onKillProcess(this);
			AppManager.getAppManager().finishAllActivity();
			super.onBackPressed();
		}
	}
	
	/**
	 * 注册检查更新监听器
	 */
	private void registerUpdateListener(){
		UmengUpdateAgent.setUpdateListener(new TabstripUpdateListener(this));
	}
	
	/**
	 * 查询摘要信息
	 */
	private void checkSummary(){
		HttpUtil httpUtil = new HttpUtil();
		// Disk caching is off so the summary always comes from the server. The reply goes to
		// TabstripJoinedStudentsListener, which is given this activity.
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SUMMARY, new TabstripJoinedStudentsListener(this));
	}
	
	public class BroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the three registered actions triggers a full badge refresh; the intent's
			// contents are ignored.
			refreshBadges();
		}
	}
}
