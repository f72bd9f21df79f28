/*
 * Serializable message record with an optional sender UserInfo, the message text and a referred
 * text, a picture, a link, a time and a count.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 系统消息或鲜花奖励
 */
public class MessageInfo implements Serializable{

	private UserInfo user;
	/**
	 * The field and accessor names are spelled mesage and referMesage, and a name-based mapper
	 * matches those exact spellings.
	 */
	private String mesage;
	private String referMesage;
	private String pic;
	private String url;
	private long ctime;
	/**
	 * An int set from outside; this class attaches no meaning to it.
	 */
	private int count;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getMesage() {
		return mesage;
	}

	public void setMesage(String mesage) {
		this.mesage = mesage;
	}

	public String getReferMesage() {
		return referMesage;
	}

	public void setReferMesage(String referMesage) {
		this.referMesage = referMesage;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
