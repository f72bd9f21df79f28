/*
 * Shows system messages in a paged list with pull-to-refresh and auto load-more. loadMessages asks
 * for page pageid+1 of 20 rows, and SquareMessageLoadListener is built with this activity.
 * parseMessages advances the inherited pageid, clears the list on page 1, appends the rows, and
 * turns load-more off when the rows number fewer than pageid*20. Opening the screen sets the
 * "sp_unread_systemmsg" flag to false and broadcasts "action_newgroupmsg". Tapping a row opens
 * that message's URL through AppManager.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.SquareMessageAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.bean.MessageInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class SquareMessageActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

	RefreshListView listView;
	EmptyLayout emptyLayout;
	private List<MessageInfo> messages;
	private SquareMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_msg);
		initView();
	}

	@Override
	protected void initView() {
		emptyLayout = getViewById(R.id.emptyLayout, true);
		setActivityTitle("系统消息");
		hideRightButton();
		listView = getViewById(R.id.listview);
		
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		messages = new ArrayList<MessageInfo>();
		adapter = new SquareMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		loadMessages();
		// The flag is cleared when the screen opens, whatever the load result.
		AppContext.set("sp_unread_systemmsg",false);
		sendBroadcast(new Intent("action_newgroupmsg"));
	}

	private void loadMessages() {
		// The page after pageid is asked for, so the first load asks for page 1. onRefresh
		// resets it to 0 to start over. pageid moves on when the page arrives.
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pageid", (pageid + 1)+"");
		// This page size must match the 20 used in parseMessages' pageid*20 check.
		params.addQueryStringParameter("pagesize", 20+"");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SYSTEM_MSG, params,
				new SquareMessageLoadListener(this));
	}

	final void parseMessages(String jsonStr) {
		// A null or empty reply changes nothing, so the empty layout keeps showing its loading
		// state.
		if(!StringUtils.isEmpty(jsonStr)){
			LogUtils.d(jsonStr);
			try {
				JSONObject object = new JSONObject(jsonStr);
				if(object.getBoolean("success")){
					// pageid moves only on success, so a failed request leaves the next call
					// asking for the same page.
					pageid++;
					// After onRefresh sets pageid to 0, this increment makes it 1, so the old rows
					// are cleared before the new page is appended.
					if(pageid == 1)
						messages.clear();
					List<MessageInfo> list = JSON.parseArray(object.getString("data"), MessageInfo.class);
					if(list!=null && list.size()>0){
						messages.addAll(list);
					}else
						showToast(R.string.toast_allloaded);
					adapter.setData(messages);
					
					if (adapter.getCount() == 0) 
						emptyLayout.setErrorType(EmptyLayout.NO_MESSAGE);
					// Example: after page 2 (pageid 2), 35 rows is fewer than 40, so load-more
					// turns off; with 40 rows it stays on.
					if(adapter.getCount() < pageid*20){
						listView.setCanLoadMore(false);
					}else{
						listView.setCanLoadMore(true);
					}
				}else{
					showToast(object.getString("messages"));
				}
			} catch (Exception e) {
				// Any failure, including malformed JSON, lands here, and NO_MESSAGE is shown only
				// when the list is still empty.
				if(adapter.getCount() == 0) 
					emptyLayout.setErrorType(EmptyLayout.NO_MESSAGE);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() { 
		if(!TDevice.hasInternet()){
			// Without a network connection, the spinner is stopped at once and pageid is left as
			// it is.
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		}else{
			pageid = 0;
			loadMessages();
		}
	}

	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
		}else{
			loadMessages();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are shifted by one: position 1 is messages[0]. Position 0 and positions past
		// the end are ignored.
		if(position>0&&position<=messages.size())
			AppManager.getAppManager().gotoActivity(this,messages.get(position-1).getUrl());
	}
}
