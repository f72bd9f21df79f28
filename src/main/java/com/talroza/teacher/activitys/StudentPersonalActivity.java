/*
 * Shows a student's profile page to the teacher. The student id comes either from a passed
 * UserInfo or from the "id" query parameter of a "uri" extra. One GET by that id fills in the
 * name, city, college, ability, flower count, head image and gender. The EmptyLayout covers the
 * page while loading and becomes a retry target on failure. Clicks forward the current userInfo to
 * the report, question, teacher, course and chat screens, and the shift-out button asks for
 * confirmation before sending a removal request.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生homepage
 */
public class StudentPersonalActivity extends BaseActivity {
	/**
	 * Starts as the intent extra, which may be null. It is replaced by the server copy once
	 * handleUserInfoResponse parses a successful reply, and every click handler reads whichever
	 * copy is current.
	 */
	UserInfo userInfo;
	private String userId;
	private EmptyLayout emptyLayout;
	private Dialog shiftOutDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_personal);
		initView();
		loadUserInfo();
	}
	@Override
	protected void initView() {
		userInfo = (UserInfo) getIntent().getSerializableExtra("intent_userinfo");
		if(userInfo==null){
			String uri = getIntent().getStringExtra("uri");
			if(!StringUtils.isEmpty(uri)){
				Uri newUri = Uri.parse(uri);
				userId = newUri.getQueryParameter("id");
			}
		}else{
			userId = userInfo.getId()+"";
			setText(R.id.txt_username, userInfo.getAlias());
		}
		emptyLayout = getViewById(R.id.emptyLayout, true);
		// The page is put into the loading state before loadUserInfo runs; handleUserInfoResponse
		// later hides it or switches it to the error state.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getViewById(R.id.btn_studyReport, true);
		getViewById(R.id.btn_online_ques, true);
		getViewById(R.id.ll_teacher, true);
		getViewById(R.id.ll_courses, true);
		getViewById(R.id.btn_sendMsg, true);
		getViewById(R.id.btn_shiftOut, true);
		getViewById(R.id.img_head, true);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch(v.getId()){
		case R.id.emptyLayout:
			// Only the error state triggers a retry, so taps while a request is loading, or after
			// success, do nothing.
			if(emptyLayout.getErrorState()==EmptyLayout.NETWORK_ERROR){
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				loadUserInfo();
			}
			break;
		case R.id.img_head:
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(userInfo.getIcon());
			bundle.putSerializable("PICS", pics);
			openActivity(ShowBigImageActivity.class, bundle);
			break;
		case R.id.btn_studyReport:
			umengEvent("xuexibaogao");
			bundle.putSerializable("intent_userinfo", userInfo);
			openActivity(StudyReport.class, bundle);
			break;
		case R.id.btn_online_ques: //在线提问
			bundle.putSerializable("intent_userinfo", userInfo);
			openActivity(StudentOnlineQuesActivity.class, bundle);
			break;
		case R.id.ll_teacher:
			// A student without a homework teacher has not joined a class, so a toast is shown
			// instead of opening TeacherCenter with a null id.
			if(userInfo.getHomeworkTeacher()==null){
				showToast(userInfo.getAlias()+"还没有加入任何班级");
			}else{
				bundle.putString("id", userInfo.getHomeworkTeacher().getId()+"");
				openActivity(TeacherCenter.class, bundle);
			}
			break;
		case R.id.ll_courses:
			bundle.putString("id", userInfo.getId()+"");
			bundle.putString("name", userInfo.getAlias());
			openActivity(MyCurriculumActivity.class, bundle);
			break;
		case R.id.btn_sendMsg:
			bundle.putSerializable("huanxin", userInfo);
			openActivity(ChatActivity.class, bundle);
			break;
		case R.id.btn_shiftOut:
			umengEvent("yichubanji");
			// The dialog is kept so the btn_confirm branch can dismiss it. This activity is passed
			// as its click listener, which is how btn_confirm reaches this onClick.
			shiftOutDialog = DialogUtil.showTextDialog(this, getResources().getString(R.string.tip_shiftOut), this);
			break;
		case R.id.btn_confirm:
			// The confirm dialog is closed before the request so that only the loading dialog from
			// shiftOut remains on screen.
			if(shiftOutDialog!=null&&shiftOutDialog.isShowing()){
				shiftOutDialog.dismiss();
			}
			shiftOut();
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	private void loadUserInfo(){
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", userId);
		// The reply is delivered through StudentPersonalLoadListener, which is given this
		// activity.
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_QUERYBYID, params, new StudentPersonalLoadListener(this));
	}
	
	final void handleUserInfoResponse(String response){
		// The layout is hidden first and then switched back to error on an empty, unsuccessful or
		// unparsable reply, so each reply leaves exactly one final state.
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		if (StringUtils.isEmpty(response)) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("success")) {
				// fastjson parses the "data" field into a new UserInfo, which replaces any object
				// that came in the intent.
				userInfo = JSON.parseObject(object.getString("data"), UserInfo.class);
				setText(R.id.txt_username, userInfo.getAlias());
				// An empty city or college leaves whatever text the layout already shows.
				if(!StringUtils.isEmpty(userInfo.getCity()))
					setText(R.id.tv_city, userInfo.getCity());
				if(!StringUtils.isEmpty(userInfo.getCollege()))
					setText(R.id.tv_college, userInfo.getCollege());
				if(userInfo.getAbility()!=null)
					setText(R.id.tv_ability, "能力值  "+userInfo.getAbility().getAbility());
				setText(R.id.tv_flower_count, ""+userInfo.getCountAward());
				// The shift-out button is revealed only when the logged-in user is this student's
				// homework teacher. Nothing here hides it again, so it depends on the layout's
				// initial visibility.
				if(userInfo.getHomeworkTeacher()!=null&& AppContext.isMySelf(userInfo.getHomeworkTeacher().getId())){
					setViewVisiable(R.id.btn_shiftOut, View.VISIBLE);
				}
				setHeadImage(R.id.img_head, userInfo.getIcon());
				// A gender of "m" or "男" picks the male icon; any other value, including null,
				// picks the female icon.
				if("m".equals(userInfo.getGender())||"男".equals(userInfo.getGender()))
					setImage(R.id.img_gender, R.drawable.b_gender_male);
				else
					setImage(R.id.img_gender, R.drawable.b_gender_female);
			} else {
				showToast(object.getString("messages"));
				emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} catch (JSONException e) {
			showToast(R.string.toast_network_fail);
			e.printStackTrace();
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}
	
	private void shiftOut(){
		showLoadingDialog(R.string.dialog_loading_submit);
		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is turned off for this state-changing request.
		httpUtil.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		// The id comes from userInfo, not userId, so the profile must already be present, either
		// from the intent or from the server.
		params.addQueryStringParameter("id", userInfo.getId()+"");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SHIFTOUT, params, new StudentPersonalShiftOutListener(this));
	}
}
