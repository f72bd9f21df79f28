/*
 * Serializable data holder for a teacher's profile: invite key, teaching categories, student
 * count, group id, courses, share link, videos and blackboards. Each field is read and written
 * only through its plain getter and setter, with no checks or derived values.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherInfo implements Serializable{

	private String invitekey;
	private List<CategoryInfo> teachingCategorys;
	private int studentsCount;
	private String huanxinGroupId;
	private List<CurriculumInfo> courses;
	private String shareUrl;
	/**
	 * Stored on its own and set separately, so it can differ from the size of the videos list.
	 */
	private int videoCount;
	private List<VideoInfo>videos;
	/**
	 * Like videoCount, this is not computed from the blackboards list, and the two can disagree.
	 */
	private int blackboardCount;
	private List<BlackboardInfo> blackboards;
	public String getInvitekey() {
		return invitekey;
	}
	public void setInvitekey(String invitekey) {
		this.invitekey = invitekey;
	}
	/**
	 * The list getters return the stored reference itself, so changes a caller makes to the list
	 * are seen by this object.
	 */
	public List<CategoryInfo> getTeachingCategorys() {
		return teachingCategorys;
	}
	public void setTeachingCategorys(List<CategoryInfo> teachingCategorys) {
		this.teachingCategorys = teachingCategorys;
	}
	public int getStudentsCount() {
		return studentsCount;
	}
	public void setStudentsCount(int studentsCount) {
		this.studentsCount = studentsCount;
	}
	public String getHuanxinGroupId() {
		return huanxinGroupId;
	}
	public void setHuanxinGroupId(String huanxinGroupId) {
		this.huanxinGroupId = huanxinGroupId;
	}
	public List<CurriculumInfo> getCourses() {
		return courses;
	}
	public void setCourses(List<CurriculumInfo> courses) {
		this.courses = courses;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public int getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
	public List<VideoInfo> getVideos() {
		return videos;
	}
	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}
	public int getBlackboardCount() {
		return blackboardCount;
	}
	public void setBlackboardCount(int blackboardCount) {
		this.blackboardCount = blackboardCount;
	}
	public List<BlackboardInfo> getBlackboards() {
		return blackboards;
	}
	public void setBlackboards(List<BlackboardInfo> blackboards) {
		this.blackboards = blackboards;
	}	

}
