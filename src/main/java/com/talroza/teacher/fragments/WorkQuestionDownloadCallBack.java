/*
 * Tracks the xUtils download of the fragment's audio file: while loading it rewrites the download
 * label with a percentage, and on success it starts playback and swaps the label for the player
 * and the tip text; failures are only logged.
 */
package com.talroza.teacher.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class WorkQuestionDownloadCallBack extends RequestCallBack<File> {

	final WorkQuestionFragment fragment;
	WorkQuestionDownloadCallBack(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		LogUtils.d(responseInfo.result.getPath());
		fragment.playAudio();
		fragment.downloadAudioText.setVisibility(View.GONE);
		fragment.audioPlayer.setVisibility(View.VISIBLE);
		fragment.audioTipText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d(msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// Passing a null drawable clears the label's left compound drawable before its text
		// changes.
		Drawable image = null;
		fragment.downloadAudioText.setCompoundDrawables(image, null, null, null);
		// Multiplying before dividing keeps an integer percentage, e.g. 3 of 8 bytes gives 300 / 8
		// = 37.
		long progress = 100 * current / total;
		fragment.downloadAudioText.setText("下载中...  "+progress+"%");
	}

}
