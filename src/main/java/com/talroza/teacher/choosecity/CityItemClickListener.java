/*
 * Turns a tap on the full city list into the chosen result. The tapped position is resolved
 * through the activity's cityAdapter and handed to finishWithCity, so the list this listens to
 * must be backed by that same adapter.
 */
package com.talroza.teacher.choosecity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCtiyActivity activity;

	CityItemClickListener(ChooseCtiyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finishWithCity(activity.cityAdapter.getItem(position));
	}
}
