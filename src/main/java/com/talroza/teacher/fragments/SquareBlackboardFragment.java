/*
 * Shows the square's blackboard articles as a paged list that can be pulled to refresh.
 * onActivityCreated builds the list and its adapter over the shared articles list, registers a
 * receiver and requests the first page. loadArticles asks for page pageid + 1, and parseArticles
 * turns each reply into rows. Refresh and the refresh broadcast reset pageid to 0 so that the next
 * reply replaces the rows, while load-more appends to them. A click opens a detail screen and
 * records selectedPosition, so onActivityResult can copy the counts sent back into that same
 * article.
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
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.adapter.SquareBlackboardAdapter2;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.SquareArticleInfo;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DimenUtils;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SquareBlackboardFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener,
		RefreshListView.OnRefreshListener{

	private RefreshListView listView;
	private List<SquareArticleInfo> articles;
	private SquareBlackboardAdapter2 adapter;
	/**
	 * Index into articles of the last clicked row, or -1 before any click; onActivityResult reads
	 * it.
	 */
	private int selectedPosition = -1;
	private BlackboardReceiver receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_squareblackboard,null);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = getViewById(R.id.lv_blackboards);
		// A 6dp spacer added as a header row; it shifts the list position of every article, and
		// onItemClick undoes that shift.
		View view = new View(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,DimenUtils.dip2px(getActivity(), 6));
		view.setLayoutParams(params);
		listView.addHeaderView(view);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		articles = new ArrayList<SquareArticleInfo>();
		adapter = new SquareBlackboardAdapter2(getActivity(), articles);
		listView.setAdapter(adapter);
		receiver = new BlackboardReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_delete_video");
		filter.addAction("com.talroza.wireless.notify_square_blackboard");
		// Registered here and unregistered in onDestroy; BlackboardReceiver handles both actions.
		getActivity().registerReceiver(receiver, filter);
		loadArticles();
	}
	@Override
	protected void initView() {
		
	}
	@Override
	public void onDestroy() {
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	class BlackboardReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)
				return;
			// A deletion removes only the first article whose id, turned into a string, equals the
			// "id" extra; an empty id changes nothing.
			if(intent.getAction().equals("action_delete_video")){
				String id = intent.getStringExtra("id");
				if(StringUtils.isEmpty(id)){
					return;
				}
				for(int i = 0;i < articles.size();i ++){
					if(String.valueOf(articles.get(i).getId()).equals(id)){
						articles.remove(i);
						adapter.setData(articles);
						break;
					}
				}
			}else if(intent.getAction().equals("com.talroza.wireless.notify_square_blackboard")){
				// Resetting pageid makes the next reply count as page 1, so parseArticles clears
				// the old rows before adding the new ones.
				pageid = 0;
				loadArticles();
			}
		}
		
	}
	/**
	 * 加载广场的板书
	 */
	private void loadArticles(){
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", pagesize +"");
		// pageid counts the pages already loaded, so the server is asked for the next one: pageid
		// 0 requests page 1, and pageid 2 requests page 3.
		params.addQueryStringParameter("pageid", (pageid + 1) +"");
		util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_ARTICLE, params, new SquareBlackboardLoadListener(this));
	}
	/**
	 * 解析广场板书
	 * @param response
	 */
	final void parseArticles(String response){
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject object = new JSONObject(response);
				// pageid advances on every successful reply, even one with no data; a failed reply
				// shows the server's messages text and leaves pageid unchanged.
				if(object.getString("success").equals("true")){
					pageid ++;
					List<SquareArticleInfo> infos = JSON.parseArray(object.getString("data"), SquareArticleInfo.class);
					if(infos != null && infos.size() > 0){
						// After a reset pageid is 1 here, so the rows are replaced; if that first
						// page comes back empty, the old rows stay and only the all-loaded toast
						// appears.
						if(pageid == 1){
							articles.clear();
						}
						articles.addAll(infos);
						adapter.setData(articles);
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
	}
	@Override
	public void onRefresh() {
		pageid = 0;
		loadArticles();
	}

	@Override
	public void onLoadMore() {
		// Without a connection the loading header and footer are closed at once, so the list does
		// not stay in its loading state.
		if(!TDevice.hasInternet()){
			finishLoading();
			showToast(R.string.toast_network_fail);
			return;
		}
		loadArticles();
	}
	/**
	 * 完成加载数据
	 */
	final void finishLoading(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Two rows come before the first article, the spacer header and one more leading row, so
		// position 2 is article 0; positions outside 2 to size + 1 are ignored.
		selectedPosition = position -2;
		if(position >1 && position <= (articles.size()+1)){
			Intent intent = new Intent();
			if(articles.get(selectedPosition).getType() == 4){
				intent.setClass(getActivity(), BlackboardDetailActivity.class);
				// Only even article indexes send a "type" extra, and its value cycles through 0 to
				// 5: index 0 gives 0, index 2 gives 1, index 12 gives 0 again. Odd indexes send
				// none.
				if(selectedPosition % 2 == 0){
					intent.putExtra("type", (selectedPosition / 2) % 6);
				}
			}else if(articles.get(selectedPosition).getType() == 2){
				intent.setClass(getActivity(), TeacherVideoDetail.class);
			}
			intent.putExtra("id", articles.get(selectedPosition).getId()+"");
			// Request code 200; onActivityResult does not check it and reacts only to result code
			// 11.
			startActivityForResult(intent,200);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 11 && data != null){
			BlackboardInfo blackboardInfo = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
			// The blackboard extra is tried first, and the video extra only if the blackboard one
			// is missing or its id differs from the selected article. The counts and the praise
			// flag are copied so the row updates without a reload.
			if(blackboardInfo != null && selectedPosition != -1 && articles.get(selectedPosition).getId() == blackboardInfo.getId()){
				articles.get(selectedPosition).setCountComment(blackboardInfo.getCountComment());
				articles.get(selectedPosition).setCountPraise(blackboardInfo.getCountPraise());
				articles.get(selectedPosition).setIpraised(blackboardInfo.isIpraised());
				adapter.setData(articles);
			}else{
				VideoInfo video = (VideoInfo) data.getSerializableExtra("KEY_TEACHER_VIDEO");
				if(video != null && selectedPosition != -1 && articles.get(selectedPosition).getId() == video.getId()){
					articles.get(selectedPosition).setCountComment(video.getCountComment());
					articles.get(selectedPosition).setCountPraise(video.getCountPraise());
					articles.get(selectedPosition).setIpraised(video.isIpraised());
					adapter.setData(articles);
				}
			}
		}
	}
}
