/*
 * Feeds a ViewPager with banner images from a list of Advs. It reports Integer.MAX_VALUE pages so
 * the pager can keep scrolling in one direction, and maps each page index back to a list item by
 * taking it modulo the list size. Each page is a fresh ImageView that is added to the container on
 * creation and removed on destroy.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroza.teacher.bean.Advs;
import com.talroza.teacher.utils.ImageLoaderUtil;

import java.util.List;

/**  
 * 类描述： banner 无限轮播   
 */
public class BannerAdapter extends PagerAdapter{
	
	Context context;
	private List<Advs> advsList;
	
	public BannerAdapter(Context context, List<Advs> imageUrlList) {
		this.context = context;
		this.advsList = imageUrlList;
	}
	
	@Override
	public int getCount() {
		// Every page index is valid, so the pager never reaches an end; the real item count only
		// matters in instantiateItem.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With three ads, page 7 maps to 7 % 3 = 1. An empty list makes this modulo throw
		// ArithmeticException.
		Advs advs=advsList.get(position%advsList.size());
		// The click URL rides on the view's tag, and the listener is built around this adapter.
		imageView.setTag(advs.getClickUrl());
		ImageLoaderUtil.loadImg(advs.getUrl(), imageView, true);
		imageView.setOnClickListener(new BannerClickListener(this));
		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView((View) arg2);
	}
}
