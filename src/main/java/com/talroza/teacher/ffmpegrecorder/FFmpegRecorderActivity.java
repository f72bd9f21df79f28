/*
 * Records a video with the camera. onResume opens the camera and starts the preview, either at
 * once if the surface is ready or later in surfaceCreated. onPause releases it, and throws away an
 * unfinished recording. startRecording hands the unlocked camera to a MediaRecorder and starts the
 * tick runnable, which updates the time and progress every 200 ms and stops by itself at MAX_TIME.
 * stopRecording releases the recorder, writes a cover picture next to the video and opens
 * VideoEditActivity with both paths. recorder being non-null is the one sign that recording is
 * under way, and every branch checks it.
 */
package com.talroza.teacher.ffmpegrecorder;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.talroza.teacher.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频：预览摄像头，点开始录制，至少录 8 秒后再点结束，保存视频和封面图片，进入 VideoEditActivity。
 */
public class FFmpegRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {

	/** The least length of a video, in ms. */
	static final int LEAST_TIME = 8000;
	/** The longest a video may run, in ms; recording stops by itself then. */
	static final int MAX_TIME = 60000;

	/**
	 * Created on the UI thread, so tick runs there and can touch the views directly.
	 */
	private final Handler handler = new Handler();
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private SurfaceHolder surfaceHolder;
	private MediaRecorder recorder;
	private File videoFile;
	/**
	 * Set only after recorder.start succeeds. It is the base for both the tick display and the
	 * LEAST_TIME check.
	 */
	private long startTime;
	private TextView timeText;
	private ProgressBar progressBar;
	private View startButton;
	/**
	 * For example, 15000 ms recorded shows "15s" and a progress of 15000 × 100 / 60000 = 25. The
	 * multiplication happens in long before the int cast.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			long recorded = SystemClock.elapsedRealtime() - startTime;
			timeText.setText(recorded / 1000 + "s");
			progressBar.setProgress((int) (recorded * 100 / MAX_TIME));
			if (recorded >= MAX_TIME) {
				stopRecording();
			} else {
				// Re-posts itself until removeCallbacks or the MAX_TIME branch stops the loop.
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffmpegrecorder);
		initView();
	}

	@Override
	protected void initView() {
		SurfaceView surfaceView = new SurfaceView(this);
		((FrameLayout) getViewById(R.id.recorder_surface_parent)).addView(surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// The callback lets surfaceCreated attach the preview when the surface becomes ready after
		// the camera is already open.
		surfaceHolder.addCallback(this);
		timeText = getViewById(R.id.tv_recorder_time);
		progressBar = getViewById(R.id.recorder_progress);
		progressBar.setMax(100);
		// onClick below switches on the ids of these two views.
		startButton = getViewById(R.id.btn_start, true);
		getViewById(R.id.btn_camera_revert, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (recorder != null) {
			// The tick is removed first so it can't later call stopRecording on a released
			// recorder.
			handler.removeCallbacks(tick);
			releaseRecorder();
			// A recording cut short by leaving the screen is deleted rather than handed on.
			videoFile.delete();
			startButton.setSelected(false);
		}
		// The camera is released after the recorder, because releaseRecorder locks the camera back
		// and needs it to still be open.
		releaseCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			// Turns the preview by 90 degrees. The orientation of the recorded file is set
			// separately, in startRecording, from CameraInfo.
			camera.setDisplayOrientation(90);
			// If the surface isn't ready yet, the preview display is attached later in
			// surfaceCreated. startPreview is still called here.
			if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
				camera.setPreviewDisplay(surfaceHolder);
			}
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
			}
			// Any failure leaves camera null. The later null checks then skip preview handling,
			// and startRecording records without calling setCamera.
			camera = null;
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_start:
			if (recorder == null) {
				startRecording();
			} else if (SystemClock.elapsedRealtime() - startTime < LEAST_TIME) {
				showToast(R.string.toast_least_8s);
			} else {
				stopRecording();
			}
			break;
		case R.id.btn_camera_revert:
			// Switching is allowed only while not recording and when there is more than one
			// camera. The old camera is released before the other one is opened.
			if (recorder == null && Camera.getNumberOfCameras() > 1) {
				releaseCamera();
				cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
						: Camera.CameraInfo.CAMERA_FACING_BACK;
				openCamera();
			}
			break;
		default:
			break;
		}
	}

	private void startRecording() {
		File dir = new File(AppConfig.CAMERA_FOLDER_PATH);
		dir.mkdirs();
		// The name is AppConfig.FILE_START_NAME, the current millisecond and VIDEO_EXTENSION.
		// saveCover later derives the cover's name by replacing that extension.
		videoFile = new File(dir, AppConfig.FILE_START_NAME + System.currentTimeMillis() + AppConfig.VIDEO_EXTENSION);
		recorder = new MediaRecorder();
		try {
			if (camera != null) {
				// The camera must be unlocked before MediaRecorder.setCamera can use it.
				// releaseRecorder locks it again.
				camera.unlock();
				recorder.setCamera(camera);
			}
			// MediaRecorder needs this order: sources, then output format, then encoders, then
			// output file, then prepare and start. Calling them out of order throws
			// IllegalStateException, which the catch below treats as a failed start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			// Uses the sensor orientation of the chosen camera so players show the video the right
			// way up.
			recorder.setOrientationHint(info.orientation);
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is released and set back to null, so the next press of
			// btn_start tries a fresh start.
			releaseRecorder();
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		startButton.setSelected(true);
		// Starts tick right away, so the first update shows 0s.
		handler.post(tick);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when nothing valid was recorded. It is caught so
				// release, which frees the recorder, still runs.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			if (camera != null) {
				// Takes the camera back from MediaRecorder so the activity can keep using it and
				// later release it.
				camera.lock();
			}
		}
	}

	private void stopRecording() {
		handler.removeCallbacks(tick);
		releaseRecorder();
		startButton.setSelected(false);
		// The cover is made on the UI thread between showing and closing the loading dialog.
		showLoadingDialog(R.string.dialog_loading_video);
		String imagePath = saveCover(videoFile);
		closeLoadingDialog();
		Bundle bundle = new Bundle();
		// The video and cover paths are handed on under the keys "path" and "imagePath".
		bundle.putString("path", videoFile.getAbsolutePath());
		bundle.putString("imagePath", imagePath);
		openActivity(VideoEditActivity.class, bundle);
		// The recorder screen is finished, so going back from the next screen doesn't return here.
		finish();
	}

	/** Saves the video's first frame as its cover picture, beside it; returns its path. */
	static String saveCover(File video) {
		// String.replace swaps every occurrence of VIDEO_EXTENSION in the file name for
		// IMAGE_EXTENSION and keeps the cover in the video's folder.
		File cover = new File(video.getParent(), video.getName().replace(AppConfig.VIDEO_EXTENSION, AppConfig.IMAGE_EXTENSION));
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame == null) {
			// When no frame can be taken, a blank 480×480 image is written instead.
			frame = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
		}
		try {
			FileOutputStream out = new FileOutputStream(cover);
			try {
				frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the path even when writing failed, so callers get a location whether or not the
		// file is there.
		return cover.getAbsolutePath();
	}
}
