/*
 * Loads a paged list of message entries from AppConfig.URL_REPLYMESSAGE into a pull-to-refresh
 * list, and opens the matching post in PostDetailActivity when an entry is tapped. The pageid
 * field holds the number of the last page received. Requests ask for pageid + 1, and
 * handleResponse moves pageid on only after a successful reply, so refresh and retry reset it to 0
 * before requesting. The adapter and the response handler share the messages list, and the empty
 * layout stands in for the list until data or a no-data result comes back.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.DongTaiMsgAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.DongTaiMsgInfo;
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
 * 我的动态消息
 */
public class DongTaiMsgActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener,
		RefreshListView.OnRefreshListener{
	private RefreshListView listView;
	private EmptyLayout emptyLayout;
	private DongTaiMsgAdapter adapter;
	/**
	 * The same list instance is handed to the adapter in initView and filled in place by
	 * handleResponse, so it is cleared and appended to rather than replaced.
	 */
	private List<DongTaiMsgInfo> messages = new ArrayList<DongTaiMsgInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai_msg);
		initView();
		requestMessages();
	}
	@Override
	protected void initView() {
		setActivityTitle("我的动态消息");
		hideRightButton();
		emptyLayout = getViewById(R.id.layout_empty, true);
		// The loading state shows until the first response arrives, and finishLoading hides it
		// again whatever the outcome.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView = getViewById(R.id.listView);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		adapter = new DongTaiMsgAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!TDevice.hasInternet())
			showToast(R.string.toast_network_fail);
		else{
			// The tapped list position is one past the entry's index, so position 3 opens
			// messages.get(2). The chosen index is kept in the index field, and the post id is
			// sent as a string.
			if(position<=messages.size()){
				index = position -1;
				Intent forumMsgDetail = new Intent(this, PostDetailActivity.class);
				forumMsgDetail.putExtra("postId", messages.get(index).getForumId()+"");
				startActivityForResult(forumMsgDetail, 200);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.toast_network_fail);
		} else {
			requestMessages();
		}
	}

	@Override
	public void onRefresh() {
		// Unlike onLoadMore, this does no network check before resetting to page 0.
		pageid = 0;
		requestMessages();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_empty:
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			// A retry starts only when the empty layout shows the no-data state; a tap in any
			// other state does nothing.
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				requestMessages();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求我的动态消息
	 */
	private void requestMessages() {
		// The page after pageid is asked for, so the first call after onCreate or after a reset
		// to 0 asks for page 1, which handleResponse treats as a full reload once it arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		new HttpUtil().send(HttpRequest.HttpMethod.GET, AppConfig.URL_REPLYMESSAGE, params, new DongTaiMsgRequestCallBack(this));
	}

	final void handleResponse(String response) {
		// The empty layout is hidden first, so the branches below must set NODATA again if there
		// is nothing to show.
		finishLoading();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject json = new JSONObject(response);
				// A reply whose success field is not "true" changes neither pageid nor the list.
				if (json.getString("success").equals("true")) {
					pageid++;
					if (pageid == 1){
						messages.clear();// 清除原有数据
					}

					List<DongTaiMsgInfo> list = JSON.parseArray(json.getString("data"), DongTaiMsgInfo.class);
					if (list != null) {
						messages.addAll(list);
					} else {
						showToast(R.string.toast_allloaded);
					}
					adapter.setData(messages);
					// 显示无数据
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}

					// Having fewer items than pageid full pages of 20 means the last page came
					// back short. After page 2, 35 items is below 40, so loading more stops;
					// exactly 40 keeps it on.
					if (adapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);// 让其不要加载更多
					} else {
						listView.setCanLoadMore(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 显示无数据
				if (adapter.getCount() == 0) {
					emptyLayout.setErrorType(EmptyLayout.NODATA);
					return;
				}
			}
		}
	}

	private void finishLoading() {
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
