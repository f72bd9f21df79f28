/*
 * Shows a teacher's teaching videos as a list that grows twenty at a time, under a header with the
 * total count. initView reads the teacher from the intent, sets up the list and requests page one.
 * Each reply goes through handleVideoListResponse, which advances pageid, fills the shared videos
 * list and decides whether more can load. Two broadcast receivers edit that same list in place
 * when a video is changed or deleted elsewhere, and onDestroy unregisters them. showLoadError ends
 * the list's refresh and load-more indicators.
 */
package com.talroza.teacher.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.TeacherVideoAdapter;
import com.talroza.teacher.adapter.ViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师的教学视频列表
 */
public class TeacherVideoList extends BaseActivity implements
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	private EmptyLayout emptyLayout;// 没数据的显示
	private TextView videoCountView; // 总共录制的视频
	private View headerView; // ListView中的头布局

	private RefreshListView listView;
	private TeacherVideoAdapter adapter;
	private List<VideoInfo> videos; // 视频列表的数据源
	private int videoCount; // 该老师的总视频数
	private String teacherId; // 老师的id
	private String teacherName; // 老师的姓名

	private TeacherVideoUpdateReceiver videoUpdateReceiver; // 视频更新的广播接收器
	private TeacherDeleteVideoReceiver deleteVideoReceiver; // 删除视频的广播接收器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_videolist);
		initView();

	}

	@Override
	protected void initView() {
		// The count defaults to 0. A missing name means the user's own videos, which picks both
		// the title here and the empty-state type later.
		videoCount = getIntent().getIntExtra("KEY_TEACHER_VIDEO_COUNT", 0);
		teacherName = getIntent().getStringExtra("KEY_TEACHER_NAME");
		teacherId = getIntent().getStringExtra("id");
		if (!StringUtils.isEmpty(teacherName)) {
			setActivityTitle(teacherName + "老师教学视频");
		} else {
			setActivityTitle("我的教学视频");
		}
		hideRightButton();

		emptyLayout = getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		listView = getViewById(R.id.lv_video_list);
		headerView = View.inflate(this, R.layout.headview_video_list, null);
		videoCountView = ViewHolder.get(headerView, R.id.tv_video_count);
		// A zero count leaves the header text as the layout sets it, until a reply writes the
		// server's count.
		if (videoCount != 0) {
			videoCountView.setText(videoCount + "");
		}
		listView.addHeaderView(headerView);
		adapter = new TeacherVideoAdapter(this, videos);
		listView.setAdapter(adapter);
		listView.setAutoLoadMore(true);
		// Pull-to-refresh is off here, so pages arrive only through auto load-more and the
		// empty-layout retry.
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		videos = new ArrayList<>();
		loadVideoPage();

		videoUpdateReceiver = new TeacherVideoUpdateReceiver();
		IntentFilter updaIntentFilter = new IntentFilter();
		updaIntentFilter.addAction("com.talroza.teacher.notifyvideolist");
		// Both receivers stay registered for the activity's whole life and are released in
		// onDestroy.
		registerReceiver(videoUpdateReceiver, updaIntentFilter);

		deleteVideoReceiver = new TeacherDeleteVideoReceiver();
		IntentFilter deletIntentFilter = new IntentFilter();
		deletIntentFilter.addAction("action_delete_video");
		registerReceiver(deleteVideoReceiver, deletIntentFilter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.layout_empty:
			// A retry needs a connection, and it reloads only when the empty layout shows one of
			// the two no-data states, not while loading.
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			// 若数据为空，则重新加载
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA
					|| emptyLayout.getErrorState() == EmptyLayout.NO_VIDEO) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Resetting pageid to 0 makes loadVideoPage ask for page 1, and the reply then
				// clears the list.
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
	class TeacherVideoUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The position defaults to -1, so a broadcast without it fails the range check.
				// The entry is replaced in place and the list size stays the same.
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
	class TeacherDeleteVideoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String videoId = intent.getStringExtra("id");
				if (!StringUtils.isEmpty(videoId)) {
					// Ids are compared as strings, and only the first matching video is removed.
					for (int i = 0; i < videos.size(); i++) {
						if (String.valueOf(videos.get(i).getId())
								.equals(videoId)) {
							videos.remove(i);
							adapter.setData(videos);
							// The header text is read as the current total. When it reads 1, the
							// last video is gone and the activity closes instead of showing an
							// empty list; otherwise, for example, 5 becomes 4.
							int count = Integer.parseInt(videoCountView
									.getText().toString());
							if (count == 1) {
								finish();
								return;
							}
							videoCountView.setText(String.valueOf(--count));
							break;
						}
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (videoUpdateReceiver != null) {
			unregisterReceiver(videoUpdateReceiver);
		}
		if (deleteVideoReceiver != null) {
			unregisterReceiver(deleteVideoReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 加载数据
	 */
	private void loadVideoPage() {
		// pageid names the last page loaded and the next one is requested: a refresh goes 0 to 1,
		// and each load-more adds 1, once its page arrives.

		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is off, so each page reflects the server's current list.
		httpUtil.cacheInMemory(false);

		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", teacherId);
		params.addQueryStringParameter("pageid", "" + (pageid + 1));
		// Twenty must match the page size used by the load-more check in handleVideoListResponse.
		params.addQueryStringParameter("pagesize", "20");
		httpUtil.send(HttpRequest.HttpMethod.GET,
				AppConfig.URL_TEACHER_VIDEO_LIST, params,
				new VideoListLoadListener(this));
	}

	/**
	 * 处理当前页面数据
	 * 
	 * @param response
	 */
	final void handleVideoListResponse(String response) {
		// An empty reply changes nothing, not even pageid.
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					// pageid grows only on success. A refresh (pageid 0) lands on 1 here and
					// clears the list below, while a failed reply leaves it so the same page is
					// asked again.
					pageid++;
					videoCountView.setText(jsonObject
							.getString("videoCount"));
					List<VideoInfo> mList = JSON.parseArray(
							jsonObject.getString("data"),
							VideoInfo.class);
					if (pageid == 1) {
						videos.clear();
					}
					if (mList != null && mList.size() > 0) {
						videos.addAll(mList);
						adapter.setData(videos);
					} else {
						showToast(R.string.toast_allloaded);
					}
					// An empty list shows NODATA when viewing a named teacher and NO_VIDEO for the
					// user's own videos.
					if (adapter.getCount() == 0) {
						if (!StringUtils.isEmpty(teacherName)) {
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						} else {
							emptyLayout.setErrorType(EmptyLayout.NO_VIDEO);
						}
					}
					// Fewer videos than pageid full pages means the last page came short. After
					// page 2 with 35 videos, 35 < 40 and load-more stops; with 40 it stays on.
					if (adapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
					}
				} else {
					// On failure the server's "messages" text is shown and pageid is unchanged.
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON falls back to the empty state only when nothing is shown yet.
				if (adapter.getCount() == 0) {
					if (!StringUtils.isEmpty(teacherName)) {
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					} else {
						emptyLayout.setErrorType(EmptyLayout.NO_VIDEO);
					}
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
		// Unlike refresh, load-more checks for a connection first.
		if (!TDevice.hasInternet()) {
			showToast(R.string.toast_network_fail);
			return;
		}
		loadVideoPage();
	}

	/**
	 * 加载错误时的处理
	 */
	final void showLoadError() {
		// Hiding the empty layout leaves any loaded rows in view, and both list indicators are
		// then ended.
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
