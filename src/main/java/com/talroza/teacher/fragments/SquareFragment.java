/*
 * Hosts three pages, for answers, blackboards and videos, in a ViewPager with a row of tabs above
 * it. A tap on a tab and a swipe both end in onClick: a swipe makes onPageSelected call
 * performClick on the matching tab layout. The highlight and the reported event are therefore
 * handled in one place. onClick resets all three tabs, highlights the chosen one and moves the
 * pager to its page.
 */
package com.talroza.teacher.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.SquarePagerAdapter;

public class SquareFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	
	private TextView answerTab;
	private TextView blackboardTab;
	private TextView videoTab;
	private View answerTabLayout;
	private View videoTabLayout;
	private View blackboardTabLayout;
	private View answerLine;
	private View blackboardLine;
	private View videoLine;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_square1,null);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	@Override
	protected void initView() {
		viewPager = getViewById(R.id.viewPager);
		answerTabLayout = getViewById(R.id.lyt_teacher_answer,true);
		videoTabLayout = getViewById(R.id.lyt_teach_video,true);
		blackboardTabLayout = getViewById(R.id.lyt_blackboard,true);
		answerTab = getViewById(R.id.tv_teacher_answer);
		blackboardTab = getViewById(R.id.tv_blackboard);
		videoTab = getViewById(R.id.tv_teach_video);
		answerLine = getViewById(R.id.line_teacher_answer);
		blackboardLine = getViewById(R.id.line_blackboard);
		videoLine = getViewById(R.id.line_teach_video);
		viewPager.setAdapter(new SquarePagerAdapter(getFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 keeps all three pages alive, so their lists and receivers are not destroyed
		// when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
	}
	
	@Override
	public void onClick(View v) {
		// All tabs are reset first, so exactly one stays highlighted whatever was selected before.
		deselectTab(answerTab, answerLine);
		deselectTab(blackboardTab, blackboardLine);
		deselectTab(videoTab, videoLine);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lyt_teacher_answer:
			umengEvent("tab_onlinequestion");
			selectTab(answerTab, answerLine);
			// When the tap came from a swipe, the pager is already on this page, so setCurrentItem
			// does not select it again and the two handlers do not call each other in a loop.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.lyt_blackboard:
			umengEvent("tab_blackboard");
			selectTab(blackboardTab, blackboardLine);
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.lyt_teach_video:
			umengEvent("tab_teach_video");
			selectTab(videoTab, videoLine);
			viewPager.setCurrentItem(2, true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// Positions 0, 1 and 2 match the pager pages set in onClick; any other position is
			// ignored.
			answerTabLayout.performClick();
			break;
		case 1:
			blackboardTabLayout.performClick();
			break;
		case 2:
			videoTabLayout.performClick();
			break;
		default:
			break;
		}
	}
	/**
	 * Pink text and a pink underline on the activity background mark the selected tab; deselectTab
	 * puts back the plain colours.
	 */
	private void selectTab(TextView textView,View lineview){
		textView.setTextColor(getResources().getColor(R.color.pink));
		textView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
		lineview.setBackgroundColor(getResources().getColor(R.color.pink));
	}
	private void deselectTab(TextView textView,View lineview){
		textView.setTextColor(getResources().getColor(R.color.textcolor3));
		textView.setBackgroundColor(getResources().getColor(R.color.white));
		lineview.setBackgroundColor(getResources().getColor(R.color.line));
	}
}
