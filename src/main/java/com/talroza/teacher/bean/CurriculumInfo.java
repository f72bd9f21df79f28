/*
 * Serializable course record that gathers its schedule text, price, capacity counters, picture
 * list, the teaching UserInfo and the EnrollInfo list of sign-ups. It has no logic of its own.
 * Every field is read and written through a matching getter and setter, so a bean-based mapper can
 * fill it by name.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class CurriculumInfo implements Serializable{

	private int id;
	private String title;
	/**
	 * Held as a double, so a value such as 99.9 is stored as the nearest binary fraction and is
	 * best formatted when shown.
	 */
	private double price;
	private String place;
	private String plans;
	private String description;
	private String teachType;
	private String otime;
	private String openTime;
	private int courseDuration;
	/**
	 * The class does not relate this to countEnroll or to the size of enrolls; each is set on its
	 * own.
	 */
	private int studentToplimit;
	private int countEnroll;
	private ArrayList<String> pics;
	private String shareUrl;
	private UserInfo teacherInfo;
	/**
	 * Being a List interface field, serializing the course needs the list that is set to be
	 * serializable too; each EnrollInfo in it implements Serializable.
	 */
	private List<EnrollInfo> enrolls;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPlans() {
		return plans;
	}

	public void setPlans(String plans) {
		this.plans = plans;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTeachType() {
		return teachType;
	}

	public void setTeachType(String teachType) {
		this.teachType = teachType;
	}

	public String getOtime() {
		return otime;
	}

	public void setOtime(String otime) {
		this.otime = otime;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public int getCourseDuration() {
		return courseDuration;
	}

	public void setCourseDuration(int courseDuration) {
		this.courseDuration = courseDuration;
	}

	public int getStudentToplimit() {
		return studentToplimit;
	}

	public void setStudentToplimit(int studentToplimit) {
		this.studentToplimit = studentToplimit;
	}

	public int getCountEnroll() {
		return countEnroll;
	}

	public void setCountEnroll(int countEnroll) {
		this.countEnroll = countEnroll;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public UserInfo getTeacherInfo() {
		return teacherInfo;
	}

	public void setTeacherInfo(UserInfo teacherInfo) {
		this.teacherInfo = teacherInfo;
	}

	public List<EnrollInfo> getEnrolls() {
		return enrolls;
	}

	public void setEnrolls(List<EnrollInfo> enrolls) {
		this.enrolls = enrolls;
	}

}
