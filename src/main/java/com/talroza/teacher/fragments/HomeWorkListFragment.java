/*
 * Shows a class's homework as a paged list with pull-to-refresh and automatic load-more. Each load
 * sends a GET with the class id, the page size and the next page number. The response goes to
 * handleHomeWorkListResponse, which appends or replaces items and decides whether more pages
 * exist. The shared pageid field is the page counter: refresh, the empty-view tap and the notify
 * broadcast reset it to 0 before loading, while load-more keeps it. A receiver is registered in
 * initView and removed in onDestroy, and on the homework-list broadcast it reloads from the first
 * page.
 */
package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.AssignTopicActivity;
import com.talroza.teacher.adapter.HomeWorkAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.bean.HomeWorkInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeWorkListFragment extends BaseFragment implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

	RefreshListView listView;
	EmptyLayout emptyLayout;
	private HomeWorkAdapter adapter;
	private ClassInfo classInfo;
	private List<HomeWorkInfo> homeWorkInfos = new ArrayList<HomeWorkInfo>();
	private NotifyHomeWorkBroadCast notifyReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_homework, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadHomeWorkList();
	}
	
	@SuppressWarnings("deprecation")
    @Override
	protected void initView() {
		// The caller must put a ClassInfo under this key in the arguments, because every request
		// reads its id.
		classInfo = (ClassInfo) getArguments().getSerializable("intent_classinfo");
		emptyLayout = getViewById(R.id.layout_empty_homework, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getViewById(R.id.btn_assignHomework, true);
		listView = getViewById(R.id.lv_homeWork);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		adapter = new HomeWorkAdapter(getActivity(), homeWorkInfos);
		listView.setAdapter(adapter);
		
		notifyReceiver = new NotifyHomeWorkBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.teacher.notifyhomeworklist");
		getActivity().registerReceiver(notifyReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		if(notifyReceiver!=null){
			getActivity().unregisterReceiver(notifyReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_empty_homework:
			// Only the no-homework state reacts to taps, and then loading restarts from the first
			// page.
			if(emptyLayout.getErrorState()==EmptyLayout.NO_HOMEWORK){
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				loadHomeWorkList();
			}
			break;
		case R.id.btn_assignHomework:
			Bundle bundle = new Bundle();
			// Forwards the current class under the same key this fragment reads it from.
			bundle.putSerializable("intent_classinfo", classInfo);
			openActivity(AssignTopicActivity.class,bundle);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		if(!TDevice.hasInternet()){
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
			return;
		}
		pageid = 0;
		loadHomeWorkList();
	}

	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
			return;
		}
		// Keeps pageid as it is, so the next page is requested.
		loadHomeWorkList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}
	
	private void loadHomeWorkList() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", classInfo.getId() + "");
		params.addQueryStringParameter("pagesize", pagesize + "");
		// Server pages are one-based while pageid counts the pages loaded, so after two pages
		// pageid is 2 and page 3 is requested.
		params.addQueryStringParameter("pageid", (pageid + 1) + "");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_HOMEWORKLIST,
		        params, new HomeWorkListLoadListener(this));
	}
	
	/**
	 * Nothing in this class calls it; package access lets a class in the same package pass in the
	 * response body. Empty bodies are ignored. A false success flag shows the server's message and
	 * leaves pageid unchanged.
	 */
	final void handleHomeWorkListResponse(String response) {
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject json = new JSONObject(response);
				if(json.getBoolean("success")){
					// pageid advances only on success, so a failed request is retried with the
					// same page.
					pageid++;
					// A pageid of 1 means the first page just arrived, so old items are dropped
					// and load-more is switched back on after an earlier end.
					if(pageid == 1){
						homeWorkInfos.clear();
						if(!listView.isCanLoadMore()){
							listView.setCanLoadMore(true);
						}
					}
					List<HomeWorkInfo> list = JSON.parseArray(json.getString("data"), HomeWorkInfo.class);
					if(list!=null && list.size()>0){
						homeWorkInfos.addAll(list);
					} else{
						showToast(R.string.toast_allloaded);
					}
					adapter.setData(homeWorkInfos);
					if (adapter.getCount() == 0) {
	                    emptyLayout.setErrorType(EmptyLayout.NO_HOMEWORK);
	                }
					// Fewer items than full pages means the last page was short. With pagesize 20
					// and pageid 2, 35 items is under 40, so load-more stops; 40 items keeps it
					// on.
					if(adapter.getCount()<pagesize*pageid){
						listView.setCanLoadMore(false);
					}
				} else{
					showToast(json.getString("messages"));
				}
			} catch (Exception e) {
				// On a parse error the empty view appears only if nothing is listed yet.
				if (adapter.getCount() == 0) {
                    emptyLayout.setErrorType(EmptyLayout.NO_HOMEWORK);
                }
				e.printStackTrace();
			}
		}
	}
	
	public class NotifyHomeWorkBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			pageid = 0;
			loadHomeWorkList();
		}
	}
}
