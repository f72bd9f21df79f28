/*
 * Holds one user as a plain mutable bean, with a getter and setter for each field and no checks.
 * Other code reads a few fields directly. ChatActivity uses huanxinId as the chat address, alias
 * as the chat title, icon for message heads and token to name the per-user message database, and
 * it stores a whole UserInfo with DbUtils.saveOrUpdate. The class is Serializable so it can travel
 * as an Intent extra, as ChatActivity's "huanxin" extra does. That only works if every object
 * reachable from it (TeacherInfo, CategoryInfo, Ability and the albums list) is serializable as
 * well.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfo implements Serializable{

	private int id;
	private String alias;
	private String icon;
	private int role;
	/**
	 * ChatActivity builds the message database name as this token followed by "_message.db". Each
	 * token therefore gets its own database, and a null token gives the name "null_message.db".
	 */
	private String token;
	private String city;
	private String gender;
	private String horoscope;
	private String signs;
	private String college;
	private String education;
	private String org;
	private int orgId;
	private String orgCity;
	private String description;
	/**
	 * Declared as a plain List, so whether an instance serializes depends on the concrete list
	 * that is passed to setAlbums.
	 */
	private List<String> albums;
	/**
	 * Any object set here is serialized along with the user, so its class must be Serializable for
	 * that to succeed.
	 */
	private TeacherInfo forTeacher;
	/**
	 * ChatActivity passes this as the chat address. In single chat it becomes both the
	 * conversation key and the message receipt, and it is the title when alias is empty.
	 */
	private String huanxinId;
	private int countAward;
	private int perc;
	private int systemRmd;
	/**
	 * A nested UserInfo of the same type, so a user can hold a chain of users. Serialization walks
	 * the whole chain.
	 */
	private UserInfo homeworkTeacher;
	private CategoryInfo homeworkCategory;
	private Ability ability;
	/**
	 * Stored as a long like the other time fields. Nothing in this class sets or compares it.
	 */
	private long lastSaveTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}

	public String getSigns() {
		return signs;
	}

	public void setSigns(String signs) {
		this.signs = signs;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgCity() {
		return orgCity;
	}

	public void setOrgCity(String orgCity) {
		this.orgCity = orgCity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public void setAlbums(List<String> albums) {
		this.albums = albums;
	}

	public TeacherInfo getForTeacher() {
		return forTeacher;
	}

	public void setForTeacher(TeacherInfo forTeacher) {
		this.forTeacher = forTeacher;
	}

	public String getHuanxinId() {
		return huanxinId;
	}

	public void setHuanxinId(String huanxinId) {
		this.huanxinId = huanxinId;
	}

	public int getCountAward() {
		return countAward;
	}

	public void setCountAward(int countAward) {
		this.countAward = countAward;
	}

	public int getPerc() {
		return perc;
	}

	public void setPerc(int perc) {
		this.perc = perc;
	}

	public int getSystemRmd() {
		return systemRmd;
	}

	public void setSystemRmd(int systemRmd) {
		this.systemRmd = systemRmd;
	}

	public UserInfo getHomeworkTeacher() {
		return homeworkTeacher;
	}

	public void setHomeworkTeacher(UserInfo homeworkTeacher) {
		this.homeworkTeacher = homeworkTeacher;
	}

	public CategoryInfo getHomeworkCategory() {
		return homeworkCategory;
	}

	public void setHomeworkCategory(CategoryInfo homeworkCategory) {
		this.homeworkCategory = homeworkCategory;
	}

	public Ability getAbility() {
		return ability;
	}

	public void setAbility(Ability ability) {
		this.ability = ability;
	}

	public long getLastSaveTime() {
		return lastSaveTime;
	}

	public void setLastSaveTime(long lastSaveTime) {
		this.lastSaveTime = lastSaveTime;
	}

}
