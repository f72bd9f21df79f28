/*
 * Serializable sign-up entry with an icon, a name and a mobile string, carried in CurriculumInfo's
 * enrolls list.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 课程报名
 */
public class EnrollInfo implements Serializable{

	private String icon;
	private String name;
	/**
	 * Kept as a String, so leading zeros and a plus sign survive.
	 */
	private String mobile;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
