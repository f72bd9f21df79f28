/*
 * Adapter for the grouped city list. It turns a flat row number into a section and an offset,
 * using the sorted start rows in positions and the per-section lists in cityMap. It also acts as
 * the list's scroll listener, forwarding each scroll to PinnedHeaderListView.configureHeaderView.
 * It answers the list's header-state and header-text calls through PinnedHeaderAdapter. Rows are
 * read from cityMap, not from cities, whose only use here is its size.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talroza.teacher.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

	private List<City> cities;
	private Map<String, List<City>> cityMap;
	private List<String> sections;
	private List<Integer> positions;

	private LayoutInflater inflater;

	public CityAdapter(Context context, List<City> cities,
			Map<String, List<City>> map, List<String> sections,
			List<Integer> positions) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.cityMap = map;
		this.sections = sections;
		this.positions = positions;
	}

	@Override
	public int getCount() {
		// This assumes the size of cities equals the total of all section lists. Otherwise getItem
		// can index past the end of a section.
		return cities.size();
	}

	@Override
	public City getItem(int position) {
		// With positions [0, 3, 7], position 5 falls in section 1, and 5 - 3 = 2 picks the third
		// city of that section.
		int section = getSectionForPosition(position);
		return cityMap.get(sections.get(section)).get(
				position - getPositionForSection(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_city_item, null);
		}
		TextView titleLayout = (TextView) convertView
				.findViewById(R.id.group_title);
		TextView textView2 = (TextView) convertView
				.findViewById(R.id.column_title);
		// Only the first row of a section shows the letter title inline.
		if (getPositionForSection(section) == position) {
			titleLayout.setVisibility(View.VISIBLE);
			titleLayout.setText(sections.get(section));
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		textView2.setText(cityMap.get(sections.get(section)).get(
				position - getPositionForSection(section)).getName());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}

		int section = getSectionForPosition(position);
		// For the last section this returns -1, so no push-up happens after it.
		int nextSectionPosition = getPositionForSection(section + 1);

		// 下一分组的前一项时，标题被顶上去
		if (nextSectionPosition != -1
				&& position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.group_title)).setText(title);
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.size()) {
			return -1;
		}
		return positions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// A miss returns -(insertion point) - 1, so -index - 2 is the section before the insertion
		// point. For positions [0, 3, 7] and position 5, the search returns -3, and 3 - 2 gives
		// section 1. An exact hit such as 3 gives section 1 directly.
		int index = Arrays.binarySearch(positions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}
}
