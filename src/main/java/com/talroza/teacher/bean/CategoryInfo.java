/*
 * Serializable subject entry holding an id and a name.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 科目
 */
public class CategoryInfo implements Serializable{

	private int id;
	private String name;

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

	/**
	 * The name, which an ArrayAdapter shows as the row text.
	 */
	@Override
	public String toString() {
		// Returns null, not an empty string, when no name has been set.
		return name;
	}

}
