/*
 * Serializable local image entry that pairs a source path with a thumbnail path and adds a
 * selection flag.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

/**
 * 一张本地图片：原图路径和缩略图路径
 */
public class ImageItem implements Serializable{

	private String sourcePath;
	private String thumbnailPath;
	/**
	 * Starts false and changes only through setSelected.
	 */
	private boolean selected;

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
