/*
 * Searches cities for SearchCityAdapter. performFiltering runs on Filter's worker thread, reads
 * the adapter's allCities and builds a new match list. publishResults runs on the UI thread, swaps
 * that list into filteredCities and notifies the adapter, so the full list itself is never
 * changed.
 */
package com.talroza.teacher.choosecity;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cities whose name contains the text, or whose pinyin starts with it (any case).
 */
class SearchCityFilter extends Filter {
	final SearchCityAdapter adapter;

	SearchCityFilter(SearchCityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// The query is trimmed and lowercased. An empty query matches every city, because every
		// name contains "".
		String text = constraint.toString().trim().toLowerCase();
		List<City> matches = new ArrayList<City>();
		for (City city : adapter.allCities) {
			// The name is compared as it is while the pinyin is lowercased, so only the pinyin
			// side ignores case. For example, "bei" matches a city whose pinyin is "Beijing".
			if (city.getName().contains(text) || city.getPy().toLowerCase().startsWith(text)) {
				matches.add(city);
			}
		}
		FilterResults results = new FilterResults();
		results.values = matches;
		results.count = matches.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Replacing the whole list and then notifying makes the next getView calls see only the
		// new matches.
		adapter.filteredCities = (List<City>) results.values;
		adapter.notifyDataSetChanged();
	}
}
