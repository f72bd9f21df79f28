/*
 * Lists recommended videos in pages of forty, with pull-to-refresh and automatic load-more.
 * initView sets up the list and requests page one. handleVideoListResponse advances pageid on each
 * successful reply, clearing the shared videos list on page one and appending to it otherwise. Two
 * broadcast receivers replace or remove entries of that same list when a video changes or is
 * deleted elsewhere, and onDestroy releases them. The image loader's memory cache is cleared on
 * creation and again after destruction.
 */
package com.talroza.teacher.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.VideoRecommendAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecommend extends BaseActivity implements
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	private EmptyLayout emptyLayout;// 没数据的显示

	private RefreshListView listView;
	private VideoRecommendAdapter adapter;
	private List<VideoInfo> videos; // 推荐的数据源

	private RecommendUpdateReceiver updateReceiver; // 视频更新的广播接收器
	private RecommendDeleteReceiver deleteReceiver; // 视频删除的广播接收器

	/**
	 * This is the page size sent to the server and also the threshold that marks a short last
	 * page.
	 */
	private int pageSize = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recommend);
		// Clears the shared image loader's memory cache before this list's images start loading.
		ImageLoader.getInstance().clearMemoryCache();
		initView();
	}

	@Override
	protected void initView() {

		setActivityTitle(R.string.txt_video_recommend);
		hideRightButton();

		emptyLayout = getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		listView = getViewById(R.id.lst_vide_rmd);
		adapter = new VideoRecommendAdapter(this, videos);
		listView.setAdapter(adapter);
		// 设置是否自动加载
		listView.setAutoLoadMore(true);
		// Unlike the teacher video list, pull-to-refresh is on here, and onRefresh resets pageid.
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		videos = new ArrayList<>();
		loadVideoPage();

		updateReceiver = new RecommendUpdateReceiver();
		IntentFilter updaIntentFilter = new IntentFilter();
		updaIntentFilter.addAction("com.talroza.teacher.notifyvideolist");
		registerReceiver(updateReceiver, updaIntentFilter);

		deleteReceiver = new RecommendDeleteReceiver();
		IntentFilter deleteIntentFilter = new IntentFilter();
		deleteIntentFilter.addAction("action_delete_video");
		// The receivers listen for the same action strings as the teacher video list, so one
		// broadcast reaches both screens when both are registered.
		registerReceiver(deleteReceiver, deleteIntentFilter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.layout_empty:
			// A retry needs a connection, runs only from the NODATA state, and restarts at page 1.
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			// 若数据为空，则重新加载
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				loadVideoPage();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 视频更新的广播接收器
	 */
	class RecommendUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The -1 default fails the range check, so broadcasts without a valid position are
				// ignored.
				int position = intent.getIntExtra("KEY_LIST_POSITION", -1);
				Object video = intent.getSerializableExtra("KEY_TEACHER_VIDEO");
				if (position >= 0 && position < videos.size()
						&& video instanceof VideoInfo) {
					videos.set(position, (VideoInfo) video);
					adapter.setData(videos);
				}
			}
		}
	}

	/**
	 * 视频删除的广播接收器
	 */
	class RecommendDeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String videoId = intent.getStringExtra("id");
				if (!StringUtils.isEmpty(videoId)) {
					// Ids are compared as strings and only the first match is removed; no total
					// count is kept on this screen.
					for (int i = 0; i < videos.size(); i++) {
						if (String.valueOf(videos.get(i).getId())
								.equals(videoId)) {
							videos.remove(i);
							adapter.setData(videos);
							break;
						}
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		if (deleteReceiver != null) {
			unregisterReceiver(deleteReceiver);
		}
		super.onDestroy();
		// The cache is cleared after super.onDestroy, once the list has been torn down.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 加载数据
	 */
	private void loadVideoPage() {
		// The page after pageid is asked for; pageid moves on only when it arrives: 0 becomes 1
		// after a refresh, then 2, 3 on each load-more.

		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is off, so each page is fetched fresh.
		httpUtil.cacheInMemory(false);

		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pageid", "" + (pageid + 1));
		params.addQueryStringParameter("pagesize", pageSize + "");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_VIDEO_RMD,
				params, new VideoRecommendLoadListener(this));
	}

	/**
	 * 处理当前页面数据
	 * 
	 * @param response
	 */
	final void handleVideoListResponse(String response) {
		// An empty reply changes nothing, including pageid.
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					// pageid is incremented before the clear check, so a refresh from pageid 0
					// clears the list. A failed reply leaves pageid unchanged so the same page is
					// retried.
					pageid++;
					List<VideoInfo> mList = JSON.parseArray(
							jsonObject.getString("data"),
							VideoInfo.class);
					if (pageid == 1) {
						videos.clear();
					}
					// An empty page shows the "all loaded" toast. On page 1 the cleared list and the
					// empty layout are shown; the load-more flag is left as it was.
					if (mList == null || mList.size() == 0) {
						showToast(R.string.toast_allloaded);
						if (pageid == 1) {
							adapter.setData(videos);
							// 显示暂无推荐内容
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					} else {
						videos.addAll(mList);
						adapter.setData(videos);
						if (adapter.getCount() == 0) {
							// 显示暂无推荐内容
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
						// A page of fewer videos than a full page is the last one. The adapter counts
						// rows of two videos, so the page's own size is compared.
						if (mList.size() < pageSize) {
							listView.setCanLoadMore(false);
						} else {
							listView.setCanLoadMore(true);
						}
					}
				} else {
					// On failure the server's "messages" text is shown and pageid stays put.
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();

				// A malformed reply shows NODATA only when nothing is listed yet.
				if (adapter.getCount() == 0) {
					// 显示暂无推荐内容
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		pageid = 0;
		loadVideoPage();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// There is no connection check here, unlike the empty-layout retry.
		loadVideoPage();
	}

	/**
	 * 加载错误时的处理
	 */
	final void showLoadError() {
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// The list is made visible as the empty layout hides, and then both indicators end.
		listView.setVisibility(View.VISIBLE);
		// 刷新结束
		listView.onRefreshComplete();
		// 加载更多结束
		listView.onLoadMoreComplete();
	}
}
