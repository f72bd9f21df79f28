/*
 * Plays a video path or URL on a SurfaceView through one MediaPlayer. init stores the path, sizes
 * the view, creates the player and registers this object as its listener and as a surface
 * callback. Preparation begins only when the surface reports a change: startPlayVideo resets the
 * player and calls prepareAsync. onPrepared stores the duration, and every player event is passed
 * on to the optional VideoPlayListener. This class never calls start itself, and release ends use,
 * after which the control methods do nothing.
 */
package com.talroza.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayerUtil implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,MediaPlayer.OnErrorListener{

	private MediaPlayer mediaPlayer;
	private SurfaceCallback surfaceCallback;
	private String videoPath;
	private int videoLength;
	private Context context;
	private VideoPlayListener listener;
	private SurfaceView surfaceView;
	
	
	public VideoPlayerUtil(Context context,SurfaceView surfaceView){
		this.context = context;
		this.surfaceView = surfaceView;
	}
	
	/**
	 * Must run before the surface changes, because surfaceChanged needs mediaPlayer and videoPath;
	 * flag 1 makes the view square.
	 */
	public void init(String videoPath){
		this.videoPath = videoPath;
		changeSize((Activity)context, surfaceView, 1);
		mediaPlayer = new MediaPlayer();
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceCallback = new SurfaceCallback();
		surfaceView.getHolder().addCallback(surfaceCallback);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}
	
	public void setOnVideoPlayListener(VideoPlayListener listener){
		this.listener = listener;
	}
	
	public void start(){
		if(mediaPlayer != null){
			mediaPlayer.start();
		}
	}
	
	
	public void pause(){
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}
	}
	
	/**
	 * reset runs before release, and the field is cleared so that start, pause, seekTo and
	 * getCurrentTime become no-ops.
	 */
	public void release(){
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Milliseconds from MediaPlayer.getDuration; it stays 0 until onPrepared has run.
	 */
	public int getVideoLength(){
		return videoLength;
	}
	
	public void seekTo(int time){
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(time);
		}
	}
	
	/**
	 * Returns 0 when there is no player, for example after release.
	 */
	public int getCurrentTime(){
		int current = 0;
		if (mediaPlayer != null) {
			current = mediaPlayer.getCurrentPosition();
		}
		return current;
	}
	
	/**
	 * Width always matches the screen. Flag 0 sets the height to the screen height, and any other
	 * flag sets it equal to the width, so a 1080x1920 screen with flag 1 gives 1080x1080. The
	 * surface buffer is fixed to the full screen size in both cases.
	 */
	public static void changeSize(Activity context,SurfaceView surfaceView,int flag) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenHeight = displayMetrics.heightPixels;
		int screenWeight = displayMetrics.widthPixels;
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.FILL_PARENT,
				android.widget.FrameLayout.LayoutParams.FILL_PARENT);
		params.width = screenWeight;
		if (flag == 0) {
			params.height = screenHeight;
		} else {
			params.height = screenWeight;
		}
		surfaceView.setLayoutParams(params);
		surfaceView.getHolder().setFixedSize(screenWeight, screenHeight);
	}
	
	private class SurfaceCallback implements SurfaceHolder.Callback {

		public void surfaceCreated(SurfaceHolder holder) {

		}

		/**
		 * Each size or format change starts preparation again from the beginning through
		 * startPlayVideo.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			startPlayVideo(videoPath);
		}

		/**
		 * A stopped player needs reset before it can be used again, and startPlayVideo does that
		 * reset.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * reset lets a player in any earlier state take a new source. Any failure, including a null
	 * player before init or after release, is only printed and leaves playback unprepared.
	 */
	public void startPlayVideo(String videoPath) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public interface VideoPlayListener{
		public void onPrepared(MediaPlayer mp);
		public void onCompletion(MediaPlayer mp);
		public void onError(MediaPlayer mp , int what , int extra);
		public void onBufferingUpdate(MediaPlayer mp, int percent);
		public void onSeekComplete(MediaPlayer mp);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError(mp, what, extra);
		}
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (listener != null) {
			listener.onSeekComplete(mp);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer == null) {
			mediaPlayer = mp;
		}
		videoLength = mediaPlayer.getDuration();
		if (listener != null) {
			listener.onPrepared(mp);
		}
	}
	
	
	
	
	

}
