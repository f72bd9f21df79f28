/*
 * Grid view that records footer views together with their data and selectable flag. Each
 * addFooterView call appends one FixedViewInfo to footerViewInfos in call order, duplicates
 * included.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * gridView添加footView
 */
public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ArrayList<FixedViewInfo> footerViewInfos = new ArrayList<MyGridView.FixedViewInfo>();

	public void addFooterView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		info.view = v;
		info.data = data;
		info.isSelectable = isSelectable;
		footerViewInfos.add(info);
	}

	/**
	 * Holder for one footer: its view, an arbitrary data object and whether it can be selected; as
	 * an inner class, each instance belongs to a MyGridView.
	 */
	public class FixedViewInfo {
		public View view;
		public Object data;
		public boolean isSelectable;
	}
}
