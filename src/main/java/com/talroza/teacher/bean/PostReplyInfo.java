/*
 * Serializable reply. PostDetailRequestCallBack parses pages of them from data.replys, and
 * PostReplyActivity returns a new one as the "PostReplyInfo" result.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子回复，type 1 回复帖子，2 回复回复
 */
public class PostReplyInfo implements Serializable{

	/**
	 * PostReplyActivity sends this id as the reply target with type 2 when replying to a reply.
	 */
	private int id;
	private int type;
	private String content;
	private long subTime;
	private UserInfo user;
	/**
	 * refer is the same type, so a reply can nest the reply it answers, and serialization follows
	 * that chain to its end.
	 */
	private PostReplyInfo refer;
	private ArrayList<String> pics;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public PostReplyInfo getRefer() {
		return refer;
	}

	public void setRefer(PostReplyInfo refer) {
		this.refer = refer;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

}
