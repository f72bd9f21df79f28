/*
 * Serializable homework summary: a title, how it was created, a question count, a creation time
 * and completion figures.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 作业
 */
public class HomeWorkInfo implements Serializable{

	private String title;
	/**
	 * An int code whose values are not interpreted here.
	 */
	private int createType;
	private int countQuestion;
	private long createTime;
	/**
	 * countCompleted and countStudent are stored separately, so the caller computes any ratio,
	 * such as 12 of 30, and must guard against countStudent being 0.
	 */
	private int countCompleted;
	private int countStudent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCreateType() {
		return createType;
	}

	public void setCreateType(int createType) {
		this.createType = createType;
	}

	public int getCountQuestion() {
		return countQuestion;
	}

	public void setCountQuestion(int countQuestion) {
		this.countQuestion = countQuestion;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getCountCompleted() {
		return countCompleted;
	}

	public void setCountCompleted(int countCompleted) {
		this.countCompleted = countCompleted;
	}

	public int getCountStudent() {
		return countStudent;
	}

	public void setCountStudent(int countStudent) {
		this.countStudent = countStudent;
	}

}
