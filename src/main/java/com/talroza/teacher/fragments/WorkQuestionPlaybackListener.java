/*
 * Progress-timer callback for a WorkQuestionFragment's audio: on each tick, while the media player
 * is playing, it shows the remaining time as minutes and seconds and moves the seek bar; finishing
 * the countdown stops the audio.
 */
package com.talroza.teacher.fragments;

import android.text.format.Time;

class WorkQuestionPlaybackListener extends WorkQuestionFragment.ProgressTimer{

	final WorkQuestionFragment fragment;

	WorkQuestionPlaybackListener(WorkQuestionFragment fragment) {
		// ProgressTimer is an inner class of WorkQuestionFragment, so the enclosing instance is
		// supplied through a qualified super call.
		fragment.super();
		this.fragment = fragment;
	}
	
	@Override
	public void onCountdownTick(long leftTimeInMilliseconds) {
		try {
			if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
				int duration = fragment.mediaPlayer.getDuration();// 总时长
				int currentPosition = fragment.mediaPlayer.getCurrentPosition();// 当前时长
				Time time = new Time("GTM+8");
				time.set(duration - currentPosition);
				String min = time.format("%M:%S");
				fragment.audioTimeText.setText(String.valueOf(min));
				fragment.audioSeekBar.setProgress(currentPosition * 100 / duration);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onCountdownFinish() {
		fragment.stopAudio();
	}
}
