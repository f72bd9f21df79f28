/*
 * Loads every city from CityDB and groups them by the uppercased first letter of their py field.
 * It returns the groups as sorted section labels, a label-to-cities map, and each section's start
 * row, both as a list and as a map.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;

import com.talroza.teacher.app.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtil {

	private CityDB cityDb;
	private List<City> cityList;
	private List<String> sections;
	private Map<String, List<City>> sectionMap;
	private List<Integer> positions;
	private Map<String, Integer> indexer;
	/**
	 * Matches a string starting with a letter or a comma. Anything else goes into the "#" section.
	 */
	private static final String LETTER_REGEX = "^[a-z,A-Z].*$";

	public CityUtil(Context context) {
		cityDb = new CityDB(context, AppConfig.CITYDBPATH);
		buildIndex();
	}

	public List<City> getCityList() {
		return cityList;
	}

	public List<String> getSections() {
		return sections;
	}

	public Map<String, List<City>> getMap() {
		return sectionMap;
	}

	public List<Integer> getPositions() {
		return positions;
	}

	public Map<String, Integer> getIndexer() {
		return indexer;
	}

	private boolean buildIndex() {
		cityList = new ArrayList<City>();
		sections = new ArrayList<String>();
		sectionMap = new HashMap<String, List<City>>();
		positions = new ArrayList<Integer>();
		indexer = new HashMap<String, Integer>();
		// Replaces the empty list created above with the database result, in database order.
		cityList = cityDb.getAllCity();
		for (City city : cityList) {
			// An empty py value would make substring throw here.
			String firstName = city.getPy().substring(0, 1).toUpperCase();
			if (firstName.matches(LETTER_REGEX)) {
				if (sections.contains(firstName)) {
					sectionMap.get(firstName).add(city);
				} else {
					sections.add(firstName);
					List<City> list = new ArrayList<City>();
					list.add(city);
					sectionMap.put(firstName, list);
				}
			} else {
				if (sections.contains("#")) {
					sectionMap.get("#").add(city);
				} else {
					sections.add("#");
					List<City> list = new ArrayList<City>();
					list.add(city);
					sectionMap.put("#", list);
				}
			}
		}
		// "#" sorts before the letters because its character code is lower.
		Collections.sort(sections);
		// Start rows add up section sizes. If A has 3 cities and B has 4, A starts at 0 and B at
		// 3.
		for (int i = 0, position = 0; i < sections.size(); i++) {
			indexer.put(sections.get(i), position);
			positions.add(position);
			position += sectionMap.get(sections.get(i)).size();
		}

		return true;
	}

}
