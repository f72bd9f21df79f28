/*
 * Callback base for asynchronous HTTP work: subclasses must handle success and failure text, while
 * the start, progress, finish and cancel hooks default to doing nothing.
 */
package com.talroza.teacher.utils;

/**
 * 监听异步加载
 */
public abstract class OnHttpLoadListener {

	// 开始加载
	public void onStart() {

	}

	// 加载完成
	public void onFinished() {

	}

	public void onLoading(long total, long current, boolean isUploading) {

	}

	// 加载取消
	public void onCancelled() {

	}

	// 加载成功
	public abstract void onSuccess(String resultStr);

	// 加载失败
	public abstract void onFailure(String reson);

}
