/*
 * Serializable reply-message record. It flattens its author (id, role, icon, name, huanxinId) and
 * its circle (id, name) into plain fields rather than nesting UserInfo or CircleInfo objects.
 * These sit beside the reply content, the referContent text and a picture list.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子回复消息
 */
public class DongTaiMsgInfo implements Serializable{

	private int id;
	/**
	 * forumId and circleId are bare ints, so a screen that needs the full post or circle has to
	 * look it up by these ids.
	 */
	private int forumId;
	private int userId;
	/**
	 * An int code; this class gives its values no meaning.
	 */
	private int userRole;
	private int circleId;
	private String userIcon;
	private String userName;
	private String huanxinId;
	private String content;
	private String referContent;
	private String circleName;
	/**
	 * A long, the same type as the time fields in the other beans.
	 */
	private long subTime;
	/**
	 * ArrayList rather than List, so the field type itself is Serializable.
	 */
	private ArrayList<String> pics;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHuanxinId() {
		return huanxinId;
	}

	public void setHuanxinId(String huanxinId) {
		this.huanxinId = huanxinId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReferContent() {
		return referContent;
	}

	public void setReferContent(String referContent) {
		this.referContent = referContent;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

}
