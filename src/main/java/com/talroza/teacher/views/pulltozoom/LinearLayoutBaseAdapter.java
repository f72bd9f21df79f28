/*
 * Base class for adapters of MyLinearLayoutForListView: it keeps a context and a list and asks
 * subclasses for the View at each position.
 */
package com.talroza.teacher.views.pulltozoom;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 给 MyLinearLayoutForListView 提供每一项的 View。
 */
public abstract class LinearLayoutBaseAdapter {

	protected Context context;
	protected List<?> list;

	public LinearLayoutBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	protected abstract View getView(int position);
}
