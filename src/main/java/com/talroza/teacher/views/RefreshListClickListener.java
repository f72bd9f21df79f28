/*
 * Starts a load-more request on click when canLoadMore is set and footState is not 1. When
 * canRefresh is also set, headState must not be 2. Setting footState to 1 before the call keeps
 * repeated clicks from starting another load.
 */
package com.talroza.teacher.views;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {
	final RefreshListView listView;

	RefreshListClickListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.canLoadMore) {
			if (listView.canRefresh) {
				if (listView.footState != 1
						&& listView.headState != 2) {
					listView.footState = 1;
					listView.callLoadMore();
				}
			} else {
				if (listView.footState != 1) {
					listView.footState = 1;
					listView.callLoadMore();
				}
			}
		}
	}
}
