/*
 * Serializable organisation record with an id, a name and a place string, reached only through
 * getters and setters.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 机构
 */
public class OrgInfo implements Serializable{

	private int id;
	private String name;
	private String place;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

}
