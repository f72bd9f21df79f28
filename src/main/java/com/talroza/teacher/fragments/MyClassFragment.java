/*
 * Shows a list of classes under a header that holds a blackboard post, a profile-completion prompt
 * and an empty-class notice. One GET returns both the classes and the blackboards.
 * handleClassListResponse swaps in the class list and keeps the first blackboard in
 * blackboardInfo, and refreshBlackboardView then draws that post into the header. The field is
 * also replaced by an activity result and by broadcasts. The receiver is registered in initView
 * and removed in onDestroy, and it either reloads or redraws depending on the action. Paging is
 * off, so pull-to-refresh reloads everything.
 */
package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.BlackboardListActivity;
import com.talroza.teacher.activitys.MyClassActivity;
import com.talroza.teacher.activitys.MyInformationActivity;
import com.talroza.teacher.adapter.MyClassAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.HttpRequestUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyClassFragment extends BaseFragment implements RefreshListView.OnRefreshListener{

	RefreshListView listView;
	EmptyLayout emptyLayout;
	private MyClassAdapter adapter;
	
	private View headView,allBlackboardsView,teacherBlackboardView, blackboardNullView, userLayout, userNameView,promptLayout;
	private TextView contentText, tagText,timeText, commentCountText,praiseCountText,checkpointText;
	private View checkpointLayout,praiseButton,classNullView;
	private ImageView praiseImage;
	
	/**
	 * The single post drawn in the header, where null means none; every header redraw and every
	 * praise tap reads it.
	 */
	private BlackboardInfo blackboardInfo;
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private ReceiveBroadCast receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myclass, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadClassList();
	}
	
    @SuppressWarnings("deprecation")
    @Override
	protected void initView() {
		listView = getViewById(R.id.lv_myclass);
		emptyLayout = getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		
		headView = View.inflate(getActivity(), R.layout.headview_myclass, null);
		allBlackboardsView = ViewHolder.get(headView, R.id.lyt_all_blackboards);
		teacherBlackboardView  = ViewHolder.get(headView, R.id.view_teacher_blackboard);
		blackboardNullView = ViewHolder.get(headView, R.id.tv_blackboard_null);
		userLayout = ViewHolder.get(headView, R.id.rl_user);
		userNameView = ViewHolder.get(headView, R.id.tv_userName);
		contentText = ViewHolder.get(headView, R.id.tv_text);
		tagText = ViewHolder.get(headView, R.id.tv_tag);
		timeText = ViewHolder.get(headView, R.id.tv_time);
		commentCountText = ViewHolder.get(headView, R.id.tv_commentCount);
		praiseCountText = ViewHolder.get(headView, R.id.tv_praiseCount);
		praiseButton = ViewHolder.get(headView, R.id.btn_praise);
		praiseImage = ViewHolder.get(headView, R.id.img_praise);
		promptLayout = ViewHolder.get(headView, R.id.ll_prompt_b);
		classNullView = ViewHolder.get(headView, R.id.tv_class_null);
		checkpointLayout = ViewHolder.get(headView, R.id.ll_checkpoint);
		checkpointText = ViewHolder.get(headView, R.id.tv_checkpoint);
		
		promptLayout.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		allBlackboardsView.setOnClickListener(this);
		teacherBlackboardView.setOnClickListener(this);
		userLayout.setVisibility(View.GONE);
		userNameView.setVisibility(View.GONE);
		// Added before setAdapter, which older Android versions require for headers, so it sits
		// ahead of the class rows in the positions onItemClick uses.
		listView.addHeaderView(headView);
		listView.setOnRefreshListener(this);
		// All classes come in one request, so load-more is switched off.
		listView.setCanLoadMore(false);
		listView.setOnItemClickListener(this);
		adapter = new MyClassAdapter(getActivity(), classList);
		listView.setAdapter(adapter);
		
		// The prompt shows while getPerc is under 100. onResume repeats the check so the prompt
		// updates after returning from MyInformationActivity.
		if(AppContext.getUserInfo().getPerc() < 100){
			promptLayout.setVisibility(View.VISIBLE);
		} else{
			promptLayout.setVisibility(View.GONE);
		}
		receiver = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_refresh_classer");
		filter.addAction("com.talroza.wireless.notify_class_blackboard");
		filter.addAction("action_delete_blackboard");
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(AppContext.getUserInfo().getPerc() < 100){
			promptLayout.setVisibility(View.VISIBLE);
		} else{
			promptLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		if(receiver!=null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_empty:
			// Only the no-data state reacts to taps, and then a fresh load starts.
			if(emptyLayout.getErrorState()==EmptyLayout.NODATA){
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				loadClassList();
			}
			break;
		case R.id.btn_praise:
			// Ignored until a blackboard post has loaded.
			if(blackboardInfo!=null){
				v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.small_2_big));
				if(blackboardInfo.isIpraised()){
					showToast(R.string.toast_already_praise);
				} else{
					// The flag and count change locally before the request is sent, so the header
					// updates at once without waiting for the server; a second tap only shows a
					// toast.
					blackboardInfo.setIpraised(true);
					blackboardInfo.setCountPraise(blackboardInfo.getCountPraise() + 1);
					HttpRequestUtil.blackboardPraise(getActivity(), blackboardInfo.getId()+"");
					praiseCountText.setText(blackboardInfo.getCountPraise()+"");
					
					if(blackboardInfo.isIpraised()){
						praiseImage.setImageResource(R.drawable.icon_hearts_p);
					} else {
						praiseImage.setImageResource(R.drawable.icon_hearts_d);
					}
				}
			}
            break;
		case R.id.ll_prompt_b:
			openActivity(MyInformationActivity.class);
			break;
		case R.id.lyt_all_blackboards:
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_userinfo", AppContext.getUserInfo());
			openActivity(BlackboardListActivity.class, bundle);
			break;
		case R.id.view_teacher_blackboard:
			// Uses request code 10 and the extra key BlackboardInfo. onActivityResult reads the
			// reply under blackboardInfo with result code 11.
			Intent intent = new Intent(getActivity(), BlackboardDetailActivity.class);
			intent.putExtra("BlackboardInfo", blackboardInfo);
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions 0 and 1 come before the classes, so position p maps to classList index p - 2.
		// With three classes, positions 2 to 4 open classes 0 to 2, and any other position is
		// ignored.
		if(position>1 && position <= classList.size()+1){
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_classinfo", classList.get(position-2));
			openActivity(MyClassActivity.class,bundle);
		}
	}
	
	@Override
	public void onRefresh() {
		if(!TDevice.hasInternet()){
			listView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
			return;
		}
		// Reloads the classes and the blackboard together; this request does not use pageid.
		loadClassList();
	}
	
	private void loadClassList() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		// Sends no query parameters; the response goes to a MyClassLoadListener built with this
		// fragment.
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_CLASSLIST, new MyClassLoadListener(this));
	}
	
	/**
	 * Not called within this class; package access lets a class in the same package deliver the
	 * body. Empty bodies and false success flags leave the list and header unchanged, apart from a
	 * toast with the server's message.
	 */
	final void handleClassListResponse(String response) {
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject json = new JSONObject(response);
				if(json.getBoolean("success")){
					// The field is replaced rather than refilled, so the adapter is given the new
					// list and onItemClick indexes that same list.
					classList = JSON.parseArray(json.getString("data"), ClassInfo.class);
					List<BlackboardInfo> blackboards = JSON.parseArray(json.getString("blackboards"), BlackboardInfo.class);
					// Cleared first so that a response without blackboards hides the old post;
					// only the first entry is shown.
					blackboardInfo = null;
					//更新黑板
					if(blackboards!=null && blackboards.size()>0){
						blackboardInfo=blackboards.get(0);
					}
					refreshBlackboardView();
					adapter.setData(classList);
					if (adapter.getCount() == 0) {
						classNullView.setVisibility(View.VISIBLE);
					} else{
						classNullView.setVisibility(View.GONE);
					}
				} else{
					showToast(json.getString("messages"));
				}
			} catch (Exception e) {
				if (adapter.getCount() == 0) {
					classNullView.setVisibility(View.VISIBLE);
                } else{
                	classNullView.setVisibility(View.GONE);
                }
				e.printStackTrace();
			}
		}
	}

	private void refreshBlackboardView() {
		if(blackboardInfo == null){
			blackboardNullView.setVisibility(View.VISIBLE);
			teacherBlackboardView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else{
			blackboardNullView.setVisibility(View.GONE);
			teacherBlackboardView.setVisibility(View.VISIBLE);
			// SmileUtils turns the content into a Spannable, and the SPANNABLE buffer type keeps
			// its spans in the TextView.
			Spannable span = SmileUtils.getSmiledText(getActivity(), blackboardInfo.getContent().trim()+"");
			contentText.setText(span, TextView.BufferType.SPANNABLE);
			if(StringUtils.isEmpty(blackboardInfo.getTags())){
				tagText.setVisibility(View.GONE);
			} else{
				tagText.setVisibility(View.VISIBLE);
				tagText.setText(blackboardInfo.getTags());
			}
			timeText.setText(StringUtils.friendly_time(blackboardInfo.getSubTime()));
			commentCountText.setText("评论 " + blackboardInfo.getCountComment());
			praiseCountText.setText(blackboardInfo.getCountPraise()+"");
			if (blackboardInfo.isIpraised()) {
				praiseImage.setImageResource(R.drawable.icon_hearts_p);
			} else {
				praiseImage.setImageResource(R.drawable.icon_hearts_d);
			}
			
			// Attaches the signed-in user to the post, so the user travels with it to
			// BlackboardDetailActivity when the header is tapped.
			blackboardInfo.setUser(AppContext.getUserInfo());
			// The checkpoint row appears only when a value exists, shown after the label prefix.
			if(blackboardInfo.getCheckpoint() != null){
				checkpointLayout.setVisibility(View.VISIBLE);
				checkpointText.setText("考点-"+blackboardInfo.getCheckpoint());
			} else{
				checkpointLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only result code 11 with a blackboardInfo extra replaces
		// the shown post.
		if(resultCode == 11 && data !=null){
			BlackboardInfo info = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
			if(info != null){
				blackboardInfo = info;
				refreshBlackboardView();
			}
		}
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			// The three actions match the filter set up in initView.
			if(intent.getAction().equals("action_refresh_classer")){
				loadClassList();
			} else if(intent.getAction().equals("com.talroza.wireless.notify_class_blackboard")){
				BlackboardInfo info = (BlackboardInfo) intent.getSerializableExtra("KEY_BLACKBOARD");
				if(info != null){
					// A pushed post replaces the shown one only if none is shown or the ids match.
					// Otherwise the header is simply redrawn with the current post.
					if(blackboardInfo == null || blackboardInfo.getId() == info.getId() ){
						blackboardInfo = info;
					}
					refreshBlackboardView();
				}
			} else if(intent.getAction().equals("action_delete_blackboard")){
				// -1 stands for a missing id. The list reloads only when the deleted post is the
				// one on display, so the header is refilled from the server's response.
				int id = intent.getIntExtra("id", -1);
				if(id!=-1 && blackboardInfo !=null && blackboardInfo.getId() == id){
					loadClassList();
				}
			}
		}
	}
}
