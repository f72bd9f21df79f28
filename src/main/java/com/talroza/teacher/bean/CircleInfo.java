/*
 * Serializable circle record; PostReplyActivity receives one as the "CircleInfo" extra and sends
 * its id when creating a post.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 圈子
 */
public class CircleInfo implements Serializable{

	private int id;
	private String name;
	private String tagUrl;
	/**
	 * A stored count; nothing here keeps it in step with posts added later.
	 */
	private int forumCount;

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

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	public int getForumCount() {
		return forumCount;
	}

	public void setForumCount(int forumCount) {
		this.forumCount = forumCount;
	}

}
