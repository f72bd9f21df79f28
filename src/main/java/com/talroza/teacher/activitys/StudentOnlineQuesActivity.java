/*
 * Lists the questions asked by the student in "intent_userinfo", 20 per page, with pull-to-refresh
 * and auto load-more. loadQuestions requests page pageid+1, and StudentOnlineQuesLoadListener is
 * built with this activity. parseQuestions advances pageid and merges the rows, and
 * completeRefresh stops both list indicators. Tapping a row opens QuestionDetailActivity and
 * records the row's index. onActivityResult then replaces that row with the updated question it
 * returns.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.QuestionAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.OnlineQuestionInfo;
import com.talroza.teacher.bean.UserInfo;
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
 * 学生提问列表
 *
 */
public class StudentOnlineQuesActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

	private RefreshListView listView;
	EmptyLayout emptyLayout;
	private List<OnlineQuestionInfo> questions;
	private QuestionAdapter adapter;
	private UserInfo userInfo;
	/**
	 * -1 means no row is waiting for a detail result.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_onlineques);
		initView();
	}

	@Override
	protected void initView() {
		// The extra must be present, because the title and every request read this user's alias
		// and id.
		userInfo = (UserInfo) getIntent().getSerializableExtra("intent_userinfo");
		listView = getViewById(R.id.lv_online_ques);
		emptyLayout = getViewById(R.id.layout_empty,true);
		setActivityTitle(userInfo.getAlias()+"的提问");
		hideRightButton();
		
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		// Load-more is turned on here, and no code in this class turns it off. An empty page only
		// shows a toast.
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		questions = new ArrayList<OnlineQuestionInfo>();
		adapter = new QuestionAdapter(this, questions);
		listView.setAdapter(adapter);

		loadQuestions();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_empty:{
				// A tap retries only in the NODATA state; taps in any other state are ignored.
				if(emptyLayout.getErrorState() == EmptyLayout.NODATA){
					emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					// Resetting to 0 makes the next request fetch page 1 and lets parseQuestions
					// clear the old rows.
					pageid = 0;
					loadQuestions();
				}
			}
				break;
			default:
				break;
		}
	}

	// 获取提问数据
	private void loadQuestions() {
		// The page after pageid is fetched, so a reset to 0 makes the next call fetch page 1.
		// pageid moves on when the page arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		params.addQueryStringParameter("id", userInfo.getId()+"");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_OTHER_ONLINE_QUES, params,
				new StudentOnlineQuesLoadListener(this));
	}

	final void parseQuestions(String jsonStr) {
		if(!StringUtils.isEmpty(jsonStr)){
			LogUtils.d(jsonStr);
			try {
				JSONObject object = new JSONObject(jsonStr);
				// getString turns a boolean true into "true", so this accepts both a JSON boolean
				// and a string.
				if(object.getString("success").equals("true")){
					pageid += 1;
					List<OnlineQuestionInfo> list = JSON.parseArray(object.getString("data"), OnlineQuestionInfo.class);
					if(list!=null && list.size()>0){
						// The list is cleared only when the new page has rows, so a refresh that
						// returns nothing keeps the old rows.
						if(pageid == 1)
							questions.clear();
						questions.addAll(list);
						adapter.setData(questions);
					}else
						showToast(R.string.toast_allloaded);
					// NODATA is the state in which a tap on the empty layout retries.
					if (adapter.getCount() == 0) 
						emptyLayout.setErrorType(EmptyLayout.NODATA);
				}else
					showToast(object.getString("messages"));
			} catch (Exception e) {
				if (adapter.getCount() == 0) 
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Unlike onLoadMore, the refresh sends the request without checking the network first.
		pageid = 0;
		loadQuestions();
	}

	@Override
	public void onLoadMore() {
		 // Without a network connection, only a toast is shown and no request is sent.
		 if(!TDevice.hasInternet()){
			 showToast(R.string.toast_network_fail);
		 }else{
			 loadQuestions();
		 }
	}

	/**
	 * Stops both indicators, whichever one is active.
	 */
	final void completeRefresh(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one: position 1 is questions[0], and out-of-range positions are
		// ignored.
		if(position>0&&position<=questions.size()){
			selectedPosition = position-1;
			OnlineQuestionInfo ques = questions.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("onlineQuestionInfo", ques);
			openActivity(QuestionDetailActivity.class,bundle);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Only a result code of 11 that comes with data is handled.
		if(resultCode==11 && result!=null){
			OnlineQuestionInfo ques = (OnlineQuestionInfo) result.getSerializableExtra("KEY_ONLINEQUESTION");
			// The id check makes sure the row at the stored index is still the same question, for
			// example after the list has been refreshed, before it is replaced.
			if(ques!=null && selectedPosition!=-1 && questions.get(selectedPosition).getId() == ques.getId()){
				questions.set(selectedPosition, ques);
				adapter.setData(questions);
				// Reset so that a later result can't overwrite this row again.
				selectedPosition = -1;
			}
		}
	}
}
