/*
 * Grid view that measures itself to the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewExtend extends GridView{

	public GridViewExtend(Context context) {
		super(context);
	}

	public GridViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//重写onMeasure方法,设置MeasureSpec.AT_MOST，使GridView适应其子布局的高度  
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's height spec is ignored; the right shift keeps the bound inside the 30-bit
		// size field of MeasureSpec, whose top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
