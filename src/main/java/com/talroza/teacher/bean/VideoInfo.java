/*
 * Holds one teaching video as a plain mutable bean, with unchecked getters and setters for each
 * field. It is Serializable, so it can be passed whole between screens. That also serializes the
 * nested UserInfo of its author.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 教学视频
 */
public class VideoInfo implements Serializable{

	private int id;
	private String title;
	private String pic;
	private String shareUrl;
	/**
	 * The clip's own location string, kept apart from pic, the picture that stands for it. Neither
	 * one is validated here.
	 */
	private String video;
	private long subTime;
	private int countPraise;
	private int countComment;
	/**
	 * The getter is isIpraised under the bean rule for booleans, so the property name seen by
	 * name-based mapping is ipraised.
	 */
	private boolean ipraised;
	private UserInfo user;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public int getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}

	public int getCountComment() {
		return countComment;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public boolean isIpraised() {
		return ipraised;
	}

	public void setIpraised(boolean ipraised) {
		this.ipraised = ipraised;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

}
