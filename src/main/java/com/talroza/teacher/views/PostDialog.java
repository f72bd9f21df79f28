/*
 * Bottom-anchored, full-width dialog offering a blackboard post, a video recording and a close
 * button. onCreate sets up the window and wires the buttons, then queues message 0 to the dialog's
 * handler 70 ms later. A click on either posting button logs an analytics event and starts the
 * matching activity, and every click then calls dismiss. dismiss is overridden to run 300 ms of
 * rotate and scale animations and hand the dialog to a runnable posted after the same 300 ms.
 */
package com.talroza.teacher.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BlackboardEditActivity;
import com.talroza.teacher.ffmpegrecorder.FFmpegRecorderActivity;
import com.umeng.analytics.MobclickAgent;

public class PostDialog extends Dialog implements View.OnClickListener{

	Context context;
	View btnPostBlackboard,btnPostVideo;
	View btnClose;
	View ivPlus;
	/**
	 * Built with this dialog; it receives the message queued in initViews.
	 */
	Handler handler = new PostDialogAnimHandler(this);

	// 供延迟任务在动画结束后真正关闭对话框
	static void dismissImmediately(PostDialog dialog) {
		// Static and package-visible so helper classes in this package can reach the private
		// superDismiss; calling dismiss instead would restart the closing animations.
		dialog.superDismiss();
	}
	
	public PostDialog(Context context) {
		super(context,R.style.PostDialogStyle);
		
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_post);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);							        // 将位置显示在底部
        dialogWindow.setWindowAnimations(R.style.dialg_post_style);   // 添加动画
        // Full width, content height, so the dialog spans the bottom edge of the screen.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        
        // Must follow setContentView, because findViewById searches the content just set.
        initViews();
	}

	private void initViews(){
		btnPostBlackboard = findViewById(R.id.btn_post_blackboard);
		btnPostVideo = findViewById(R.id.btn_post_video);
		btnClose = findViewById(R.id.btn_close);
		ivPlus = findViewById(R.id.iv_plus);

		btnPostBlackboard.setOnClickListener(this);
		btnPostVideo.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		
		// Message what 0, queued 70 ms ahead, so it arrives after onCreate has returned.
		handler.sendEmptyMessageDelayed(0, 70);
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for the close button and any other id, so only the two posting buttons start
		// an activity while every click still dismisses.
		Intent intent = null;
		switch(v.getId()){
		case R.id.btn_post_blackboard://发布黑板报
			MobclickAgent.onEvent(context, "fabuheibanbao");
			intent = new Intent(context, BlackboardEditActivity.class);
			break;
			
		case R.id.btn_post_video://拍摄讲题微课
			MobclickAgent.onEvent(context, "paishezhipin");
			intent = new Intent(context, FFmpegRecorderActivity.class);
			break;
			
		}
		if(intent!=null){
			context.startActivity(intent);
		}
		
		// Goes through the animated override below, so the new activity opens while the dialog
		// animates out.
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Rotates the plus icon from 135 to 270 degrees and shrinks the close button's width from
		// five times back to normal; all six animators last 300 ms and end together.
		ObjectAnimator.ofFloat(ivPlus, "rotation", 135f, 270f).setDuration(300).start();
		ObjectAnimator.ofFloat(btnClose, "scaleX", 5, 1).setDuration(300).start();
		
		ObjectAnimator.ofFloat(btnPostBlackboard, "scaleX", 1f, 0f).setDuration(300).start();
		ObjectAnimator.ofFloat(btnPostBlackboard, "scaleY", 1f, 0f).setDuration(300).start();
		
		ObjectAnimator.ofFloat(btnPostVideo, "scaleX", 1f, 0f).setDuration(300).start();
		ObjectAnimator.ofFloat(btnPostVideo, "scaleY", 1f, 0f).setDuration(300).start();
		
		// New Handler on the current thread's looper; the 300 ms delay equals the animation
		// length.
		new Handler().postDelayed(new PostDialogShowRunnable(this), 300);
	}

	/**
	 * Reaches Dialog.dismiss directly, skipping the animated override.
	 */
	private void superDismiss() {
		super.dismiss();
	}

}
