/*
 * Serializable answer choice with an id, its text and an isAnswer flag.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 题目选项
 */
public class Option implements Serializable{

	private int id;
	/**
	 * An int, not a boolean, so callers compare it with a number rather than testing it directly.
	 */
	private int isAnswer;
	private String option;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

}
