/*
 * Stacks one child per adapter position in a vertical LinearLayout.
 */
package com.talroza.teacher.views.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 放在 ScrollView 里的竖直列表：每一项是 adapter 的一个 View，不回收。
 */
public class MyLinearLayoutForListView extends LinearLayout {

	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		// Every call rebuilds the list from scratch, so all item views exist at once.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
		}
	}
}
