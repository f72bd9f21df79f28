/*
 * Holds one city as an immutable value: province, name and py are fixed when it is built and only
 * read afterwards. SearchCityFilter, for example, matches on name and py.
 */
package com.talroza.teacher.choosecity;

/**
 * 城市：名称、所在省份和拼音
 */
public class City {

	private final String province;
	private final String name;
	private final String py;

	public City(String province, String name, String py) {
		this.province = province;
		this.name = name;
		this.py = py;
	}

	public String getProvince() {
		return province;
	}

	public String getName() {
		return name;
	}

	public String getPy() {
		return py;
	}
}
