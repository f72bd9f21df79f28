/*
 * Adapter for the search list. It shows each city's province and name from filteredCities, which
 * starts empty and is replaced by the results of the filter from getFilter. allCities is the
 * unfiltered source that the filter reads.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talroza.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable {
	List<City> allCities;
	List<City> filteredCities;
	private Context context;
	private LayoutInflater inflater;

	public SearchCityAdapter(Context context, List<City> allCities) {
		this.context = context;
		this.allCities = allCities;
		// The list stays empty, so nothing is shown, until the filter publishes a result.
		filteredCities = new ArrayList<City>();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return filteredCities.size();
	}

	@Override
	public City getItem(int position) {
		return filteredCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_choosecity_item,
					null);
		}
		TextView search_province = (TextView) convertView
				.findViewById(R.id.search_province);
		search_province.setText(filteredCities.get(position).getProvince());
		TextView column_title = (TextView) convertView
				.findViewById(R.id.column_title);
		column_title.setText(filteredCities.get(position).getName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Each call returns a new filter bound to this adapter, which it uses to reach allCities
		// and filteredCities.
		return new SearchCityFilter(this);
	}

}
