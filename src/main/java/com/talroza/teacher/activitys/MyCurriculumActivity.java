/*
 * Lists courses in pages of 20, with pull to refresh and automatic load more. Without an "id"
 * extra it lists the user's own courses and offers an add button; with one it lists the courses
 * that person signed up for. loadPage requests the page after pageid. parseCourseList advances
 * pageid on a successful reply, clears the list on page 1, appends the new items and decides
 * whether more can be loaded. A broadcast with action "action_refresh_mycurriculum" refreshes the
 * list and, after a course is added, shows a dialog that leads to sharing shareContent.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.CommonAdapter;
import com.talroza.teacher.adapter.CourseAdapter;
import com.talroza.teacher.adapter.CurriculumAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.talroza.teacher.views.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的课程
 *
 */
public class MyCurriculumActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadCast receiver;
	private String id;
	private String name;
	
	EmptyLayout emptyLayout;
	RefreshListView listView;
	private CommonAdapter<CurriculumInfo> adapter;
	/**
	 * This one list is filled in place and handed to the adapter.
	 */
	private List<CurriculumInfo> curriculums = new ArrayList<CurriculumInfo>();
	
	private Dialog shareDialog;
	private String shareContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycurriculum);
		initView();
		loadPage();
		
		AppContext.set("sp_buy_curriculum", false);
		receiver = new BroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_mycurriculum");
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null)
			unregisterReceiver(receiver);
	}
	
	@Override
	protected void initView() {
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		// An empty id selects the user's own courses: add button, CurriculumAdapter, and a modify
		// button on the detail screen. Otherwise CourseAdapter is used and the add button is
		// hidden.
		if(StringUtils.isEmpty(id)){
			setActivityTitle(R.string.btn_myCurriculum);
			getViewById(R.id.btn_addCurriculum, true);
			adapter = new CurriculumAdapter(this, curriculums);
		}else{
			setActivityTitle(name+"报名的课程");
			getViewById(R.id.btn_addCurriculum).setVisibility(View.GONE);
			adapter = new CourseAdapter(this, curriculums);
		}
		hideRightButton();
		
		emptyLayout = getViewById(R.id.layout_empty,true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView = getViewById(R.id.lv_curriculum);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_empty:
			// Tapping the empty view retries only in the no-course state. It resets pageid so the
			// first page is fetched again.
			if (emptyLayout.getErrorState() == EmptyLayout.NO_CURRICULUM) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				loadPage();
			}
			break;
		case R.id.btn_addCurriculum:
			umengEvent("tianjiakecheng");
			openActivity(AddCurriculumActivity.class);
			break;
		case R.id.btn_single: // 分享
			// The add-success dialog is closed first. The share sheet opens only if a broadcast
			// has supplied shareContent.
			if (shareDialog != null && shareDialog.isShowing())
				shareDialog.dismiss();
			
			if(shareContent != null){
				new ShareDialog(this, getString(R.string.share_submit_curriculum), shareContent, AppContext.getUserInfo().getIcon()).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// A refresh resets pageid to 0, so page 1 is requested and the list is cleared on
			// arrival. Load more keeps pageid and asks for the next page.
			pageid = 0;
			loadPage();
		}
	}
	
	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
		} else {
			loadPage();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		if(position > 0 && position <= curriculums.size()){ // 列表项位置从1开始，超出数据范围的不处理
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_curriculumInfo", curriculums.get(position-1));
			// Only the user's own courses open with a modify button.
			if(StringUtils.isEmpty(this.id)){
				bundle.putBoolean("isShowModifyBtn", true);
			}else{
				bundle.putBoolean("isShowModifyBtn", false);
			}
			openActivity(CurriculumDetailActivity.class, bundle);
		}
	}
	
	/**
	 * 拉取数据
	 */
	private void loadPage(){
		// The page after pageid is fetched, so the first call after a reset fetches page 1.
		// pageid moves on when the page arrives.
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		String url;
		if(StringUtils.isEmpty(id)){
			url = AppConfig.URL_COURSE_LIST;
		}else{
			url = AppConfig.URL_OTHER_COURSES;
			params.addQueryStringParameter("id", this.id);
		}
		// This page size must match the 20 used in parseCourseList's load-more check.
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", (pageid + 1)+"");
		util.send(HttpRequest.HttpMethod.GET, url, params, new CurriculumLoadListener(this));
	}
	
	final void parseCourseList(String json) {
		if (StringUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			boolean success = object.getBoolean("success");
			if (success) {
				// pageid advances only on success, so after a failed reply the next load asks for
				// the same page again.
				pageid++;
				// 第一页时清空原数据
				if (pageid == 1) {
					curriculums.clear();
				}
				String data = object.getString("data");
				List<CurriculumInfo> curriculums2 = JSON.parseArray(data, CurriculumInfo.class);
				// 没有拉到数据，给用户提示。
				if(curriculums2 == null || curriculums2.size() <= 0){
					// An empty page still advances pageid and leaves the list unchanged.
					showToast(R.string.toast_allloaded);
				}else{
					curriculums.addAll(curriculums2);
				}
				// The adapter is updated even when nothing was added.
				adapter.setData(curriculums);
				if(adapter.getCount() == 0){
					emptyLayout.setErrorType(EmptyLayout.NO_CURRICULUM);
				}
				// Example: after page 2 with 35 items, 35 < 40 turns load more off. With exactly
				// 40 it stays on; if page 3 then comes back empty, the "all loaded" toast shows
				// and 40 < 60 turns it off.
				if(adapter.getCount() < pageid*20){
					listView.setCanLoadMore(false);
				}else{
					listView.setCanLoadMore(true);
				}
			}else{
				// The server's "messages" text is shown, and pageid and the list stay unchanged.
				showToast(object.getString("messages"));
			}
		} catch (Exception e) {
			// On a parse error, items already loaded stay. The empty state is shown only when
			// nothing has been loaded.
			if(adapter.getCount() == 0){
				emptyLayout.setErrorType(EmptyLayout.NO_CURRICULUM);
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * 广播接收
	 */
	public class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast asks the list to refresh, whether or not a course was added.
			listView.pull2RefreshManually();
			boolean isAddCurriculum = intent.getBooleanExtra("intent_addcurriculum", false);
			if(isAddCurriculum){
				shareContent = intent.getStringExtra("intent_text");
				// This activity is the dialog's click listener. onClick handles btn_single by
				// closing shareDialog and showing ShareDialog with shareContent.
				shareDialog = DialogUtil.showSingleBtnDialog(MyCurriculumActivity.this, DialogUtil.TYPE_ADDCURRICULUM_SUCCESS, MyCurriculumActivity.this);
			}
		}
	}
}
