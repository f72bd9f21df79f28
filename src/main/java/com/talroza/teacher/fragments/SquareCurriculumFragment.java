/*
 * Shows the square's courses as a paged list with an empty-state view. initView wires the list,
 * the adapter and a receiver, and then onActivityCreated asks for page 1. loadCurriculums requests
 * page pageid + 1, and parseCurriculums merges each reply into curriculums, updates the empty view
 * and decides whether more pages can load. Refresh, the refresh broadcast and a tap on the empty
 * view all reset pageid to 0, so the next reply replaces the list.
 */
package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.CurriculumDetailActivity;
import com.talroza.teacher.adapter.CourseAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.CurriculumInfo;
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

public class SquareCurriculumFragment extends BaseFragment implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

	EmptyLayout emptyLayout;
	RefreshListView listView;
	private CourseAdapter adapter;
	private CurriculumReceiver receiver;
	/**
	 * Shared by the adapter and parseCurriculums; every change to it is followed by
	 * adapter.setData.
	 */
	private List<CurriculumInfo> curriculums = new ArrayList<CurriculumInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_squarecourse,null);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadCurriculums();
	}
	@Override
	protected void initView() {
		emptyLayout = getViewById(R.id.layout_empty_course,true);
		// The loading state shows until the first reply is parsed.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView = getViewById(R.id.lv_curriculum);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this );
		adapter = new CourseAdapter(getActivity(), curriculums);
		listView.setAdapter(adapter);
		receiver = new CurriculumReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_mycurriculum");
		// Unregistered in onDestroy, which also checks that the activity is still attached.
		getActivity().registerReceiver(receiver, intentFilter);
	}
	@Override
	public void onDestroy() {
		if(null != receiver && null != getActivity()){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_empty_course:
			// A tap retries only after an empty result; while loading it does nothing.
			if(emptyLayout.getErrorState() == EmptyLayout.NO_CURRICULUM){
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				loadCurriculums();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// Refresh checks the connection first, so with no network both pageid and the rows stay
		// unchanged.
		if(!TDevice.hasInternet()){
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
			return;
		}
		pageid = 0;
		loadCurriculums();
	}

	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			listView.onLoadMoreComplete();
			showToast(R.string.toast_network_fail);
			return;
		}
		loadCurriculums();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// One leading row comes before the first course, so position 1 is course 0 and position 0
		// is ignored.
		if(position > 0 && position <= curriculums.size()){
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_curriculumInfo", curriculums.get(position-1));
			openActivity(CurriculumDetailActivity.class, bundle);
		}
	}
	class CurriculumReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the filter, action_refresh_mycurriculum, reloads from
			// page 1.
			pageid = 0;
			loadCurriculums();
		}
		
	}
	/**
	 * 加载广场课程
	 */
	private void loadCurriculums(){
		HttpUtil util = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", pagesize+"");
		params.addQueryStringParameter("pageid", (pageid + 1) +"");
		util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_COURSE, params, new SquareCurriculumLoadListener(this));
	}
	/**
	 * 解析广场课程
	 * @param response
	 */
	final void parseCurriculums(String response){
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject result = new JSONObject(response);
				if(result.getBoolean("success")){
					pageid ++;
					// The list is cleared on page 1 even when the reply is empty, so an empty
					// first page leaves no rows and shows NO_CURRICULUM.
					if(pageid == 1){
						curriculums.clear();
					}
					List<CurriculumInfo> infos = JSON.parseArray(result.getString("data"), CurriculumInfo.class);
					if(infos != null && infos.size() > 0){
						curriculums.addAll(infos);
					}else{
						showToast(R.string.toast_allloaded);
					}
					adapter.setData(curriculums);
					if(adapter.getCount() == 0){
						emptyLayout.setErrorType(EmptyLayout.NO_CURRICULUM);
					}
					// Load-more stays on only while every requested page came back full. With a
					// page size of 10, two pages holding 10 + 7 rows give 17, which is below 20,
					// so load-more turns off.
					listView.setCanLoadMore(adapter.getCount() >= (pagesize * pageid));
				}else{
					showToast(result.getString("messages"));
				}
			} catch (Exception e) {
				// A reply that cannot be parsed still shows the empty state when there is nothing
				// to display.
				if(adapter.getCount() == 0){
					emptyLayout.setErrorType(EmptyLayout.NO_CURRICULUM);
				}
				e.printStackTrace();
			}
		}
	}
}
