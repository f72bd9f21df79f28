/*
 * Lists teacher answers to online questions in a pull-to-refresh, load-more list, with an
 * auto-scrolling banner header shown above them when the server sends adverts. requestPage asks
 * for the page after pageid: the first page comes from the banner URL and later pages from the
 * question URL. It hands the reply to SquareAnswerLoadListener. handleResponse parses the reply,
 * advances pageid, fills the list and builds the banner once. Refresh and the empty-layout retry
 * reset pageid to 0, while load-more keeps it.
 */
package com.talroza.teacher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.QuestionDetailActivity;
import com.talroza.teacher.adapter.BannerAdapter;
import com.talroza.teacher.adapter.QuestionAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.Advs;
import com.talroza.teacher.bean.OnlineQuestionInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.talroza.teacher.views.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师解答
 *
 */
public class SquareAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	private RefreshListView listView;	
	private AutoScrollViewPager bannerPager;
	private LinearLayout pointsLayout;
	private BannerAdapter bannerAdapter;
	private List<Advs> banners;
	private List<OnlineQuestionInfo> questions;
	private View headerView;
	private QuestionAdapter questionAdapter;
	EmptyLayout emptyLayout;
	
	
	/**
	 * Raw pager position of the last selected page, not a dot index. onPageSelected reduces it
	 * modulo the banner count.
	 */
	private int currentBanner = 0;
	private int pageSize = 20;
	/**
	 * Index into questions of the last tapped row, or -1 when no row is waiting for a result from
	 * the detail screen.
	 */
	private int selectedPosition = -1;
	
	/**
	 * True while the banner header is in the list. onItemClick uses it to shift row positions.
	 */
	private boolean hasHeader = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_squareanswer, null);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	protected void initView() {
		listView = getViewById(R.id.lv_teacher_answer);
		// Starts in the loading state. A tap on it retries only once it shows NODATA.
		emptyLayout = getViewById(R.id.layout_empty_square, true);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		headerView = View.inflate(getActivity(), R.layout.headview_square_answer, null);
		bannerPager = ViewHolder.get(headerView, R.id.loop_viewpager);
		pointsLayout = ViewHolder.get(headerView, R.id.lyt_index_points);
		// The banner keeps a 640:210 ratio to the screen width, e.g. a 1080-pixel screen gives
		// 1080*210/640 = 354 pixels after integer division.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TDevice.getScreenWidth() * 210 / 640));
		
		// Hidden until the first page brings adverts. handleResponse tests this visibility to tell
		// whether the header has been set up yet.
		headerView.setVisibility(View.GONE);
		
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);  
		listView.setCanLoadMore(true);  
		listView.setOnRefreshListener(this);  
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter is built over this same list, which handleResponse fills and clears in
		// place.
		questions = new ArrayList<>();
		questionAdapter = new QuestionAdapter(getActivity(), questions);
		listView.setAdapter(questionAdapter);
		
		requestPage();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_empty_square:
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				pageid = 0;
				requestPage();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求网络
	 */
	private void requestPage() {
		// The page after pageid is asked for, so setting it to 0 beforehand restarts from page 1.
		// pageid moves on when the page arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(pageSize));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		// Only the first page goes to the banner URL, whose reply carries both the adverts and the
		// first questions.
		String url = pageid == 0 ? AppConfig.URL_SQUARE_BANNER : AppConfig.URL_SQUARE_ONLINEQUES;
		httpUtil.send(HttpRequest.HttpMethod.GET, url, params, new SquareAnswerLoadListener(this));
	}
	
	final void handleResponse(String json){
		if (StringUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws if a key is absent, and that lands in the catch below.
			if (jsonObject.getString("success").equals("true")) {
				// Counted only on success, so a page that fails is asked for again on the next
				// load-more.
				pageid++;
				List<OnlineQuestionInfo> tempQuestions = null;
				// pageid is 1 only for a reply from the banner URL, whose questions sit under qas.
				// Later pages keep them under data.
				if (pageid == 1) {
					if (headerView.getVisibility() == View.GONE) {
						// Adverts are parsed only while the header is still hidden, so once the
						// banner is shown, later refreshes keep the first set.
						banners = JSON.parseArray(jsonObject.getString("advs"), Advs.class);
					}
					
					if (headerView.getVisibility() == View.GONE && banners != null && banners.size() > 0) {
						hasHeader = true;
						headerView.setVisibility(View.VISIBLE);
						listView.addHeaderView(headerView);
						setupBanner();
					} else if (headerView.getVisibility() == View.GONE) {
						// With no adverts the header stays out of the list, and row offsets count
						// only one leading row.
						listView.removeHeaderView(headerView);
						hasHeader = false;
					}
					
					tempQuestions = JSON.parseArray(jsonObject.getString("qas"), OnlineQuestionInfo.class);
				} else {
					tempQuestions = JSON.parseArray(jsonObject.getString("data"), OnlineQuestionInfo.class);
				}
				
				if (tempQuestions != null && tempQuestions.size() > 0) {
					// Only a non-empty first page clears the old rows, so a refresh that returns
					// nothing keeps what is shown.
					if (pageid == 1)
						questions.clear();
					questions.addAll(tempQuestions);
					questionAdapter.setData(questions);
				} else {
					// An empty page is taken as the end of the list.
					showToast(R.string.toast_allloaded);
				}
			} else {
				showToast(jsonObject.getString("messages"));
			}
		} catch (Exception e) {
			// The layout switches to NODATA only when nothing is on screen. That state is what
			// lets a tap on it retry.
			if (questionAdapter.getCount() == 0 && headerView.getVisibility() == View.GONE) {
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置Banner
	 */
	private void setupBanner() {
		// Built once, so the dots and auto-scroll are not rebuilt on refresh.
		if (bannerAdapter == null) {
			bannerAdapter = new BannerAdapter(getActivity(), banners);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(new BannerPageListener());
			
			for (int i = 0; i < banners.size(); i++) {
				ImageView imgView = new ImageView(getActivity());
				// Each dot is 15 by 15 pixels with a 7-pixel right margin. Only the first starts
				// enabled, marking the current banner.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				params.rightMargin = 7;
				imgView.setLayoutParams(params);
				imgView.setImageResource(R.drawable.sl_vp_point);
				
				if (i == 0) {
					imgView.setEnabled(true);
				} else{
					imgView.setEnabled(false);
				}
				pointsLayout.addView(imgView);
			}
			if (banners.size() > 1) {				
				// A single banner stays still. With more than one, the pager turns every 4000 ms.
				bannerPager.startAutoScroll(4000);
			}
		}
	}

	@Override
	public void onRefresh() {
		pageid = 0;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		// Without a connection the load-more footer is closed at once instead of waiting on a
		// request.
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.toast_network_fail);
		} else {			
			requestPage();
		}
	}
	
	final void finishLoading(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (hasHeader) {			
			// The list has one row before the questions even without the banner, and the banner
			// header adds another. E.g. with a banner, position 2 is question 0.
			selectedPosition = position - 2;
		} else {
			selectedPosition = position - 1;
		}
		
		// Taps on the leading rows give a negative index and are ignored.
		if (selectedPosition >= 0 && selectedPosition < questions.size()) {
			umengEvent("onlinequestion_item");
			OnlineQuestionInfo questionInfo = questions.get(selectedPosition);
			Bundle bundle = new Bundle();
			bundle.putSerializable("onlineQuestionInfo", questionInfo);
			openActivity(QuestionDetailActivity.class, bundle);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 with a question under KEY_ONLINEQUESTION carries an updated copy back
		// from the detail screen.
		if (resultCode == 11 && data != null) {
			OnlineQuestionInfo questionInfo = (OnlineQuestionInfo) data.getSerializableExtra("KEY_ONLINEQUESTION");
			// The id must match the row tapped before, so the copy replaces only the question it
			// came from.
			if (questionInfo != null && selectedPosition != -1 && questions.get(selectedPosition).getId() == questionInfo.getId()) {
				questions.set(selectedPosition, questionInfo);
				questionAdapter.setData(questions);
				// Cleared so that a later result cannot write into the same row.
				selectedPosition = -1;
			}
		}
	}

	
	private class BannerPageListener implements ViewPager.OnPageChangeListener{

		
		/**
		 * These hold the same values as ViewPager's scroll-state constants, so the switch below
		 * can name them.
		 */
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			// The pager may report positions past the banner count, so both positions are taken
			// modulo it. E.g. with 3 banners, moving from 6 to 7 enables dot 1 and disables dot 0.
			pointsLayout.getChildAt(position % banners.size()).setEnabled(true);
			pointsLayout.getChildAt(currentBanner % banners.size()).setEnabled(false);
			currentBanner = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
				case SCROLL_STATE_IDLE:
			
					break;
				case SCROLL_STATE_DRAGGING:
					
					break;
				case SCROLL_STATE_SETTLING:
				
					break;
				default:
			}
		}
		
	}
	
}
