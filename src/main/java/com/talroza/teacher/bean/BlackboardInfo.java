/*
 * Serializable record of one blackboard entry, carried between screens. It joins the author
 * UserInfo, an optional linked QuestionInfo, picture strings, a list of VideoReplyInfo comments
 * and comment and praise counters. Each accessor name follows its field name, which is what a
 * bean-based JSON mapper relies on.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 黑板报
 */
public class BlackboardInfo implements Serializable{

	private int id;
	private String content;
	private String tags;
	private String checkpoint;
	private String shareUrl;
	private long subTime;
	private int countComment;
	private int countPraise;
	/**
	 * The boolean getter is isIpraised, so a bean mapper sees the property as ipraised.
	 */
	private boolean ipraised;
	private UserInfo user;
	/**
	 * Declared as ArrayList rather than List, so the field type itself is Serializable when the
	 * object is put in an Intent.
	 */
	private ArrayList<String> pics;
	private QuestionInfo question;
	/**
	 * A List interface type, so serializing this object needs the list instance that is set, and
	 * each VideoReplyInfo in it, to be serializable as well.
	 */
	private List<VideoReplyInfo> comments;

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

	public QuestionInfo getQuestion() {
		return question;
	}

	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	public List<VideoReplyInfo> getComments() {
		return comments;
	}

	public void setComments(List<VideoReplyInfo> comments) {
		this.comments = comments;
	}

}
