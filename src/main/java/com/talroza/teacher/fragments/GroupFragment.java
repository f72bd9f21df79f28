/*
 * Shows a scrolling list of circles under a header that holds an auto-scrolling ad banner and a
 * grid of recommended videos, all filled from one paged server request. onActivityCreated builds
 * the views first and then calls loadCircles to send the GET request. handleCircleResponse turns
 * the response string into data: it appends circles, sets up the banner only once, and replaces
 * the video list each time. The circles list is shared by the list adapter and the click handler,
 * so a list position maps to an index in circles once the header is skipped.
 */
package com.talroza.teacher.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.PostListActivity;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.activitys.VideoRecommend;
import com.talroza.teacher.adapter.BannerAdapter;
import com.talroza.teacher.adapter.GroupAdapter;
import com.talroza.teacher.adapter.VideoSquareAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.Advs;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.SystemParams;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView listView;
	private GroupAdapter groupAdapter;
	/**
	 * Holds every page received so far; the same instance goes to GroupAdapter, so appends made
	 * here appear after setData.
	 */
	private List<CircleInfo> circles = new ArrayList<CircleInfo>();			//圈子
	
	private AutoScrollViewPager bannerPager;
	private LinearLayout bannerPointsLayout;
	private BannerAdapter bannerAdapter;
	/**
	 * Raw pager position of the last selected page, not yet reduced to a dot index.
	 */
	private int currentBannerIndex = 0;
	private List<Advs> advs;
	
	private GridView videoRecommendGrid;
	private View videoRecommendLayout;
	private VideoSquareAdapter videoAdapter;
	/**
	 * Null until the first successful response; each response replaces it rather than appending to
	 * it.
	 */
	private List<VideoInfo> videos;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because the response handler uses groupAdapter, bannerPager and
		// videoAdapter.
		initView();
		loadCircles();
	}
	
	@Override
	protected void initView() {
		listView = getViewById(R.id.listView);
		View view = View.inflate(getActivity(), R.layout.head_banner, null);
		bannerPager = (AutoScrollViewPager) view.findViewById(R.id.loop_viewpager);
		bannerPointsLayout = (LinearLayout) view.findViewById(R.id.lyt_index_points);
		SystemParams params = SystemParams.getInstance(getActivity());
		// Keeps a 640:360 ratio to the screen width; for example, 1080 px gives 1080*360/640 = 607
		// after integer division.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.screenWidth * 360 / 640));
		// Stays hidden until a response brings a non-empty ad list; the response handler treats
		// this visibility as its "banner not yet set up" flag.
		bannerPager.setVisibility(View.GONE);
		videoRecommendGrid = (GridView) view.findViewById(R.id.gv_video_recommend);
		videoRecommendLayout = view.findViewById(R.id.lyt_video_recommend);
		// The header takes adapter position 0, which shifts every circle down by one in
		// onItemClick.
		listView.addHeaderView(view);
		View footerView = new View(getActivity());
		// Adds an 8 dp blank spacer below the last circle.
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TDevice.dpToPixel(8)));
		listView.addFooterView(footerView);
		groupAdapter = new GroupAdapter(getActivity(), circles);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(this);
		videoAdapter = new VideoSquareAdapter(getActivity(), videos);
		videoRecommendGrid.setAdapter(videoAdapter);
		videoRecommendGrid.setOnItemClickListener(this);
		videoRecommendLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lyt_video_recommend:
			openActivity(VideoRecommend.class);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		switch (parent.getId()) {
		case R.id.listView:		//跳转帖子列表
			// position 0 is the banner header, the last one the footer
			if(position - 1 >= 0 && position - 1 < circles.size()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("CircleInfo", circles.get(position - 1));
				openActivity(PostListActivity.class, bundle);
			}
			break;
		case R.id.gv_video_recommend:
			Bundle bundle = new Bundle();
			// The grid has no header, so position indexes videos directly.
			bundle.putSerializable("KEY_TEACHER_VIDEO", videos.get(position));
			bundle.putInt("KEY_IS_PLAYING", 1);
			openActivity(TeacherVideoDetail.class, bundle);
			break;
		}
	}
	
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		public static final int STATE_IDLE = 0;
		public static final int STATE_DRAGGING = 1;
		public static final int STATE_SETTLING = 2;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			switch(state) {
			case STATE_IDLE:
				break;
			case STATE_DRAGGING:
				break;
			case STATE_SETTLING:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The position is reduced modulo the ad count to pick a dot; for example, with 3 ads,
			// moving from position 3 to 4 enables dot 1 and disables dot 0.
			bannerPointsLayout.getChildAt(position % advs.size()).setEnabled(true);
			bannerPointsLayout.getChildAt(currentBannerIndex % advs.size()).setEnabled(false);
			currentBannerIndex = position;
		}
		
	}
	
	/**
	 * Runs only when the banner first becomes visible, so dots are added once. Each ad gets a
	 * 15x15 dot with a 7 px right margin, and only the first dot is enabled, to match page 0.
	 */
	private void initBanner() {
		bannerAdapter = new BannerAdapter(getActivity(), advs);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
		for (int i = 0; i < advs.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.rightMargin = 7;
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(R.drawable.sl_vp_point);
			if (i == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			bannerPointsLayout.addView(imageView);
		}
		// With a single ad there is nothing to cycle to, so auto-scroll stays off.
		if(advs.size() > 1) {
			bannerPager.startAutoScroll(4000);
		}
	}
	
	private void loadCircles() {
		// Each call asks for the page after pageid, which moves on when the page arrives.
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GETCIRCLELIST, params, new CircleListCallback(GroupFragment.this));
	}
	
	/**
	 * Does nothing on an empty string. A missing key throws, and the catch below swallows it.
	 * pageid advances only when success is "true", so a failed reply leaves the next request on
	 * the same page.
	 */
	final void handleCircleResponse(String result) {
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("success").equals("true")) {
					pageid++;
					// A null parse result adds nothing, but the adapter is still refreshed.
					List<CircleInfo> data = JSON.parseArray(jsonObject.getJSONObject("data").getString("circles"), CircleInfo.class);
					if (data != null) {
						circles.addAll(data);
					}
					groupAdapter.setData(circles);
					//顶部广告
					if(bannerPager.getVisibility() == View.GONE) {
						// Ads are read only while the banner is hidden; a missing or empty list keeps
						// it hidden and is retried on the next response.
						advs = JSON.parseArray(jsonObject.getJSONObject("data").getString("advs"), Advs.class);
						if (advs != null && !advs.isEmpty()) {
							bannerPager.setVisibility(View.VISIBLE);
							initBanner();
						}
					}
					//视频推荐
					videos = JSON.parseArray(jsonObject.getJSONObject("data").getString("videos"), VideoInfo.class);
					videoAdapter.setData(videos);
				} else {
					// The server's message is shown and the page counter is left unchanged.
					showToast(jsonObject.getString("messages"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
