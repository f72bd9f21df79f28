/*
 * Turns a tap on the search results into the chosen city. The position is read from the activity's
 * searchAdapter, which holds the filtered list, and not from the full list, and is then passed to
 * finishWithCity.
 */
package com.talroza.teacher.choosecity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCtiyActivity activity;

	SearchItemClickListener(ChooseCtiyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finishWithCity(activity.searchAdapter.getItem(position));
	}
}
