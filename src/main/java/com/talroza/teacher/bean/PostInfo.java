/*
 * Serializable circle post. PostDetailRequestCallBack fills one from the data object of the detail
 * response, and PostReplyActivity returns one as "newpost" after a post is created.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子帖子
 */
public class PostInfo implements Serializable{

	/**
	 * PostReplyActivity sends this id as the reply target with type 1.
	 */
	private int id;
	private String title;
	private String content;
	private long subTime;
	private UserInfo user;
	private ArrayList<String> pics;
	/**
	 * Nests the whole CircleInfo, so a post carries its circle's name and counts with it.
	 */
	private CircleInfo circle;
	/**
	 * Comes from the server; this class does not recompute it from replies.
	 */
	private int countResponse;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public CircleInfo getCircle() {
		return circle;
	}

	public void setCircle(CircleInfo circle) {
		this.circle = circle;
	}

	public int getCountResponse() {
		return countResponse;
	}

	public void setCountResponse(int countResponse) {
		this.countResponse = countResponse;
	}

}
