/*
 * Holds one report row as a plain serializable bean: an id, the classify text it is counted under,
 * and an int count, each with an unchecked getter and setter.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 学情报告中按考点统计的错题
 */
public class WrongItem implements Serializable{

	private int id;
	private String classify;
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
