/*
 * Drives a WorkQuestionFragment.ProgressTimer from an Android CountDownTimer, forwarding every
 * tick and the final finish to that callback.
 */
package com.talroza.teacher.fragments;

import android.os.CountDownTimer;

class PlaybackCountDownTimer extends CountDownTimer {
	final WorkQuestionFragment.ProgressTimer callback;

	/**
	 * 
	 * @param millisInFuture
	 *            总时长（毫秒）
	 * @param countDownInterval
	 *            倒计时间隔（毫秒）
	 */
	PlaybackCountDownTimer(WorkQuestionFragment.ProgressTimer callback, final long millisInFuture, final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.callback = callback;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Stored before the tick is forwarded, so the callback's remaining field already holds the
		// new value inside onCountdownTick.
		this.callback.remaining = millisUntilFinished;
		callback.onCountdownTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		callback.onCountdownFinish();
		callback.countdown.cancel();
	}

}
