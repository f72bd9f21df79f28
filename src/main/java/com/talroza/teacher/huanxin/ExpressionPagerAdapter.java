/*
 * Pages the emoticon panel over a fixed list of prebuilt views, adding each view to the pager when
 * shown and removing it when dropped.
 */
package com.talroza.teacher.huanxin;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页，每页一个表情格子。
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity is all the pager
		// needs to compare.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list, so the same view is added again when its
		// page comes back.
		container.removeView(views.get(position));
	}

}
