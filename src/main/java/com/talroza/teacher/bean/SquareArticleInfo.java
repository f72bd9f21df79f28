/*
 * Holds one square article as a plain mutable bean: every field is set and read only through its
 * matching setter and getter, with no checks, so nulls, negative counts and empty lists are kept
 * exactly as given. It implements Serializable. Its nested user is a UserInfo and its picture list
 * is an ArrayList, and both of these are serializable too, so a filled-in instance can be written
 * out whole.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广场文章：黑板报（type 4）或视频（type 2）
 */
public class SquareArticleInfo implements Serializable{

	private int id;
	private int type;
	private int questionId;
	/**
	 * Author of the article. Serializing the article also serializes this UserInfo and every bean
	 * that the UserInfo holds.
	 */
	private UserInfo user;
	private String content;
	private String tags;
	private String checkpoint;
	private String title;
	private String pic;
	private String shareUrl;
	/**
	 * Kept as a long, unlike the int counters, so a millisecond-scale timestamp fits. Nothing here
	 * converts or checks it.
	 */
	private long subTime;
	private int countComment;
	private int countPraise;
	/**
	 * The getter for this boolean is isIpraised, following the bean rule for boolean properties,
	 * so name-based mapping sees a property called ipraised.
	 */
	private boolean ipraised;
	/**
	 * Declared as an ArrayList, which is itself Serializable. The getter returns this same list
	 * and not a copy, so callers that change it change the article.
	 */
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

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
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

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public int getCountComment() {
		return countComment;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public int getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}

	public boolean isIpraised() {
		return ipraised;
	}

	public void setIpraised(boolean ipraised) {
		this.ipraised = ipraised;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

}
