/*
 * Shows the square's teaching videos as a paged list that can be pulled to refresh. initView wires
 * the list and the adapter over videos, requests the first page and registers a receiver.
 * loadVideos asks for page pageid + 1, and setData merges each reply, replacing the rows when the
 * reply is page 1 and appending otherwise. The receiver swaps in an updated video sent from
 * elsewhere, so a single row can change without a reload.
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

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.SquareVideoAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SquareVideoFragment extends BaseFragment  implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

	
	private RefreshListView listView;
	private SquareVideoAdapter adapter;
	private List<VideoInfo> videos;
	private VideoReceiver receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_squarevideo, null);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	@Override
	protected void initView() {
		listView = getViewById(R.id.lv_squarevideo);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		videos = new ArrayList<VideoInfo>();
		adapter = new SquareVideoAdapter(getActivity(), videos);
		listView.setAdapter(adapter);
		// The request is sent before the receiver is registered, and its reply is handled through
		// the listener given this fragment.
		loadVideos();
		receiver = new VideoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talroza.wireless.notify_square_video");
		getActivity().registerReceiver(receiver, intentFilter);
	}
	@Override
	public void onDestroy() {
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	/**
	 * 加载广场视频
	 */
	private void loadVideos(){
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", pagesize+"");
		// pageid holds the number of pages already loaded, so 0 asks for page 1, and each
		// successful reply moves it on by one.
		params.addQueryStringParameter("pageid", (pageid + 1) +"");
		util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_VIDEO, params, new SquareVideoLoadListener(this));
	}
	protected void setData(String response){
		if(StringUtils.isEmpty(response)){
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject object = new JSONObject(response);
			// success is compared as text, so it must read exactly true; otherwise the server's
			// messages text is shown and pageid stays as it was.
			if(object.getString("success").equals("true")){
				pageid ++;
				List<VideoInfo> infos = JSON.parseArray(object.getString("data"), VideoInfo.class);
				// An empty page only shows the all-loaded toast; pageid has still advanced and the
				// rows are unchanged.
				if(infos != null && infos.size() > 0){
					// a refresh starts again from the first page
					if(pageid == 1){
						videos.clear();
					}
					videos.addAll(infos);
					adapter.setData(videos);
				}else{
					showToast(R.string.toast_allloaded);
				}
			}else{
				showToast(object.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRefresh() {
		// Refresh sends its request even without a connection; only onLoadMore checks the
		// connection first.
		pageid = 0;
		loadVideos();
	}
	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			finishLoading();
			showToast(R.string.toast_network_fail);
			return;
		}
		loadVideos();
	}
	/**
	 * 完成刷新或加载
	 */
	final void finishLoading(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	class VideoReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)
				return;
			if(intent.getAction().equals("com.talroza.wireless.notify_square_video")){
				int position = intent.getIntExtra("KEY_LIST_POSITION", -1);
				Object extra = intent.getSerializableExtra("KEY_TEACHER_VIDEO");
				VideoInfo video = extra instanceof VideoInfo ? (VideoInfo) extra : null;
				// The update applies only when the extra is a VideoInfo, the position lies inside
				// the list and the video at that position has the same id. A stale position or a
				// removed row is skipped rather than overwritten.
				if (video != null && position >= 0 && position < videos.size() && videos.get(position).getId() == video.getId()) {
					// The whole object is replaced, not just its counts, so every field sent with
					// the broadcast reaches the row.
					videos.set(position, video);
					adapter.setData(videos);
				}
			}
		}
		
	}
}
