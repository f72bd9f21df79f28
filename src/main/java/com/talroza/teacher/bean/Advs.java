/*
 * Serializable pair of a banner image url and its clickUrl, with plain getters and setters only.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 广告横幅
 */
public class Advs implements Serializable{

	private String url;
	private String clickUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

}
