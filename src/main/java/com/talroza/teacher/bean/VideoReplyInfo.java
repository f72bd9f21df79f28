/*
 * Holds one comment or answer as a plain mutable bean with unchecked getters and setters. It is
 * Serializable. refer points to another VideoReplyInfo, so serializing a reply also writes out the
 * reply it refers to, and that one's own refer, down the chain.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论或回答，视频、黑板报和问答共用
 */
public class VideoReplyInfo implements Serializable{

	private int id;
	private String content;
	private long subTime;
	private UserInfo user;
	/**
	 * Same type as the outer object, so replies can nest to any depth. Null means the reply refers
	 * to nothing.
	 */
	private VideoReplyInfo refer;
	/**
	 * An ArrayList, which is serializable, and returned by the getter as the same list rather than
	 * a copy.
	 */
	private ArrayList<String> pics;
	private int countReplys;
	private boolean accept;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public VideoReplyInfo getRefer() {
		return refer;
	}

	public void setRefer(VideoReplyInfo refer) {
		this.refer = refer;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public int getCountReplys() {
		return countReplys;
	}

	public void setCountReplys(int countReplys) {
		this.countReplys = countReplys;
	}

	public boolean isAccept() {
		return accept;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
	}

}
