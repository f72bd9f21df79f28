/*
 * Serializable student question. It carries the subject as a CategoryInfo, the text, pictures, a
 * share link and a time. It also holds an optional linked QuestionInfo, the asking UserInfo and a
 * reply count.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生在线提问
 */
public class OnlineQuestionInfo implements Serializable{

	private int id;
	/**
	 * A nested CategoryInfo rather than an id, so its toString gives the subject name directly.
	 */
	private CategoryInfo category;
	private String content;
	private String shareUrl;
	private long subTime;
	private QuestionInfo question;
	private UserInfo user;
	/**
	 * Stored as received; the class keeps no reply list to check it against.
	 */
	private int countReply;
	/**
	 * ArrayList keeps the field type Serializable.
	 */
	private ArrayList<String> pics;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CategoryInfo getCategory() {
		return category;
	}

	public void setCategory(CategoryInfo category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public QuestionInfo getQuestion() {
		return question;
	}

	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

}
