/*
 * Shows the signed-in teacher's profile page. Name, teacher number, avatar, flower count and badge
 * states are read from AppContext and painted in onResume. Taps on its buttons open the matching
 * screens or a share dialog. A receiver registered once the activity exists listens for two
 * actions and repaints by calling onResume again, and onDestroy unregisters it.
 */
package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.AboutActivity;
import com.talroza.teacher.activitys.MyCurriculumActivity;
import com.talroza.teacher.activitys.MyFlowersActivity;
import com.talroza.teacher.activitys.MyInformationActivity;
import com.talroza.teacher.activitys.ShareMyClassActivity;
import com.talroza.teacher.activitys.SystemSettingActivity;
import com.talroza.teacher.activitys.TeacherVideoList;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.ShareUtil;
import com.talroza.teacher.views.ShareDialog;

/**
 * 我
 *
 */
public class MySelfFragment extends BaseFragment {
	/**
	 * Created and registered in onActivityCreated. The null check in onDestroy covers a fragment
	 * destroyed before that happened.
	 */
	private BroadCast receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myself, null);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		receiver = new BroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_post_reply");
		intentFilter.addAction("action_newgroupmsg");
		// Registered on the host activity, not on the fragment, so onDestroy has to unregister it
		// through getActivity().
		getActivity().registerReceiver(receiver, intentFilter);
	}
	
	
	public class BroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Either action just runs onResume again, which rereads the user info and redraws the
			// text and badge icons. The intent's content is not used.
			onResume();
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {			
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void initView() {
		// Each id fetched here with the true flag has a matching case in onClick. So do the three
		// ids fetched the same way in onResume.
		getViewById(R.id.btn_userDetail, true);	//用户详情
		getViewById(R.id.btn_shareMyClass, true); //分享我的课堂
		getViewById(R.id.btn_recommend, true);	//推荐APP
		getViewById(R.id.btn_myVideo, true);
		getViewById(R.id.btn_contactUs, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read fresh on every resume, so edits made on other screens show when the user comes
		// back.
		UserInfo userInfo = AppContext.getUserInfo();
		setText(R.id.tv_nick, userInfo.getAlias());
		setText(R.id.tv_teacherNumber, "教师编号：" + userInfo.getForTeacher().getInvitekey());
		setHeadImage(R.id.img_head_myself, userInfo.getIcon());
		
		Button btnSetting = getViewById(R.id.btn_setting, true);
		// The icons change only when the new-version flag is true: the settings icon on the left
		// and a new mark on the right.
		if (AppContext.get("sp_new_version", false)) {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_setting);
			Drawable drawableRight = getResources().getDrawable(R.drawable.icon_new);
			// setCompoundDrawables draws each drawable at its own bounds, so both are first sized
			// to their minimum size. Without setBounds they would have empty bounds and not show.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			btnSetting.setCompoundDrawables(drawableLeft, null, drawableRight, null);
		} 
		
		Button btn_myCurriculum = getViewById(R.id.btn_myCurriculum, true);
		// Both branches set the left icon, so the point mark on the right is dropped again once
		// the flag turns false.
		if(AppContext.get("sp_buy_curriculum", false)){
			Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_mycurriculum);
			Drawable drawableRight = getResources().getDrawable(R.drawable.icon_point);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			btn_myCurriculum.setCompoundDrawables(drawableLeft, null, drawableRight, null);
		}else {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_mycurriculum);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			btn_myCurriculum.setCompoundDrawables(drawableLeft, null, null, null);
		}
		
		Button btn_myFlowers = getViewById(R.id.btn_myFlowers, true);
		// The flower count is turned into text by concatenation, e.g. 12 becomes "12".
		btn_myFlowers.setText(userInfo.getCountAward() + "");
		if (AppContext.get("sp_get_flower", false)) {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_flower_white_small);
			Drawable drawableRight = getResources().getDrawable(R.drawable.icon_point);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			btn_myFlowers.setCompoundDrawables(drawableLeft, null, drawableRight, null);
		} else {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_flower_white_small);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			btn_myFlowers.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_userDetail:	//用户详情
			openActivity(MyInformationActivity.class);
			break;
		case R.id.btn_myCurriculum:	//我的课程
			openActivity(MyCurriculumActivity.class);
			break;
		case R.id.btn_myFlowers:	//我的小红花
			openActivity(MyFlowersActivity.class);
			break;
		case R.id.btn_myVideo:
			UserInfo userInfo = AppContext.getUserInfo();
			Bundle bundle = new Bundle();
			// TeacherVideoList gets the teacher's video count and the user id, with the id passed
			// as a string.
			bundle.putInt("KEY_TEACHER_VIDEO_COUNT", userInfo.getForTeacher().getVideoCount());
			bundle.putString("id", userInfo.getId() + "");
			openActivity(TeacherVideoList.class, bundle);
			break;
		case R.id.btn_shareMyClass:	//分享我的课堂
			openActivity(ShareMyClassActivity.class);
			break;
		case R.id.btn_contactUs:	//联系我们
			openActivity(AboutActivity.class);
			break;
		case R.id.btn_recommend: //推荐APP
			// Opens a share dialog in app-sharing mode instead of a new screen.
			ShareDialog shareDialog = new ShareDialog(getActivity(), ShareUtil.SHARE_APP);
			shareDialog.show();
			break;
		case R.id.btn_setting:	//设置
			openActivity(SystemSettingActivity.class);
			break;
		default:
			break;
		}
	}
	
	
}
