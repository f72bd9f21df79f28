/*
 * Previews a recorded video on a square TextureView, takes a description, and either uploads the
 * video with its preview image or abandons both and returns to the recorder. The two file paths
 * come from the launching Intent. When the texture becomes available, prepare() loads the player
 * and sets duration, which the play button, the seek bar and the handler's 100 ms update loop all
 * rely on. Starting playback starts that loop, and pausing, completion, publishing and destroy
 * remove it. A successful upload deletes the local files, sends a broadcast and opens the
 * teacher's video list.
 */
package com.talroza.teacher.ffmpegrecorder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.talroza.teacher.activitys.TeacherVideoList;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * <b>功能描述：</b>视频编辑页面<br/>
 */
@SuppressLint("NewApi")
public class VideoEditActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message code used both to post the periodic time update and to cancel it.
     */
    private static final int MSG_UPDATE_TIME = 0;
    /** 输入视频描述框 */
    private EditText et_input_description;
    /** 视频预览模块 */
    private TextureView surfaceView;
    /** 播放/暂停按钮 */
    private ImageView imagePlay;
    /**
     * Created once in initView, reset and prepared again in prepare(), and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    SeekBar sb_video_schedule;
    // 视频时长
    private TextView tv_time_total;
    TextView tv_time_current;
    /**
     * Built lazily by the first back action, then shown again on later ones instead of being
     * rebuilt.
     */
    private Dialog abandonDialog;
    // 总时长毫秒值
    int duration;
    // 视频路径
    private String path;
    /**
     * Path of the preview image from the Intent extra "imagePath"; it is uploaded as "pic" and
     * deleted together with the video.
     */
    private String imagePath;

    /**
     * Each update first schedules the next one 100 ms later, so the loop runs until
     * removeMessages(MSG_UPDATE_TIME) in pausePlayback(), on publishing or a tap on the preview, or in
     * onCompletion. It relies on prepare() having set duration.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The seek bar runs from 0 to 100 as a percentage, so 3000 ms into a 12000 ms
                // video gives 3000 * 100 / 12000 = 25.
                case MSG_UPDATE_TIME:
                    // 每隔0.1秒发送一个空消息
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 100);
                    // 更新时间
                    // 获取当前时间
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    // 更新seekbar
                    sb_video_schedule.setProgress(currentPosition * 100 / duration);
                    tv_time_current.setText(StringUtils.simpleTime(currentPosition));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editvideo);
        initView();
    }

    @Override
    protected void initView() {
        setActivityTitle(getString(R.string.txt_edit_video));
        hideRightButton();
        // The preview container is forced to a square as wide as the screen, whatever the layout
        // declares; the cast requires the parent to sit inside a LinearLayout.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //预览
        surfaceView = (TextureView) findViewById(R.id.preview_video);
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.preview_video_parent);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
        lp.width = displayMetrics.widthPixels;
        lp.height = displayMetrics.widthPixels;
        parent.setLayoutParams(lp);
        // The player needs a Surface made from this texture, so prepare() waits for
        // onSurfaceTextureAvailable rather than running in initView.
        surfaceView.setSurfaceTextureListener(this);
        surfaceView.setOnClickListener(this);
        // Both paths are read once here; publishing uploads them and deletVideoAndPng removes
        // them.
        path = getIntent().getStringExtra("path");
        imagePath = getIntent().getStringExtra("imagePath");
        // 初始化播放/暂停按钮
        imagePlay = (ImageView) findViewById(R.id.previre_play);
        imagePlay.setOnClickListener(this);
        // 初始化seekbar
        sb_video_schedule = (SeekBar) findViewById(R.id.sb_video_schedule);
        sb_video_schedule.setOnSeekBarChangeListener(this);
        // 文件时间初始化
        tv_time_current = (TextView) findViewById(R.id.tv_time_current);
        tv_time_total = (TextView) findViewById(R.id.tv_time_total);
        getViewById(R.id.btn_video_publish, true);
        et_input_description = getViewById(R.id.et_input_description);
        // 初始化mediaplayer
        mediaPlayer = new MediaPlayer();
        // 监听播放完毕
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before release so none of them reaches the released player.
        handler.removeMessages(MSG_UPDATE_TIME);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Pauses playback while the activity is not visible; the play button resumes it after.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imagePlay.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    /**
     * 准备好视频播放
     */
    private void prepare(Surface surface) {
        try {
            // reset() returns the player to the idle state that setDataSource requires, so this
            // works each time a new texture becomes available.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(false);
            // 初始化
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            // 得到总时长,单位ms
            duration = mediaPlayer.getDuration();
            tv_time_total.setText(StringUtils.simpleTime(duration));
        } catch (Exception e) {
            // On any failure duration stays 0, which makes the play button ignore taps.
            duration = 0;
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Ticks are removed even when nothing is playing; the play button only reappears if
        // playback was actually running.
        handler.removeMessages(MSG_UPDATE_TIME);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imagePlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        prepare(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to the app instead of the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_video:
                // Tapping the video itself pauses it; the overlay play button resumes it.
                pausePlayback();
                break;
            case R.id.previre_play:
                // A duration of 0 means prepare() failed or has not run yet, so playing is not
                // allowed.
                if (duration <= 0) {
                    break;
                }
                // The isPlaying check keeps a second tap from starting a second chain of update
                // messages, which would double the refresh rate.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    handler.sendEmptyMessage(MSG_UPDATE_TIME);
                }
                imagePlay.setVisibility(View.GONE);
                break;
            case R.id.btn_video_publish:
                String desc = getEtContent(et_input_description);
                if (StringUtils.isEmpty(desc)) {
                    showToast(R.string.toast_no_description);
                    break;
                }
                // Ends the update loop and pauses playback before the upload starts.
                pausePlayback();

                publishVideo(desc);
                break;
            // This id comes from the abandon dialog, which gets this activity as its click
            // listener: confirming discards the recording and reopens the recorder.
            case R.id.btn_confirm:
                deletVideoAndPng();
                openActivity(FFmpegRecorderActivity.class);
                finish();
                break;
        }
    }

    /**
     * Sends the description as "title" plus both files in one POST to the video-add URL; the
     * callbacks below drive a progress dialog.
     */
    private void publishVideo(String title) {
        HttpUtil httpUtil = new HttpUtil();
        BKZRequestParams params = new BKZRequestParams();
        params.addBodyParameter("title", title);
        params.addBodyParameter("pic", new File(imagePath));
        params.addBodyParameter("video", new File(path));

        httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_VIDEO_ADD, params, new OnHttpLoadListener() {
            // The dialog and its views are created in onStart, so the later callbacks check them
            // before use.
            private Dialog dialog;
            private TextView tv_video_tip;
            private ProgressBar progressBar;
            @Override
            public void onStart() {
                super.onStart();
                dialog = new Dialog(VideoEditActivity.this, R.style.MyDialog);
                View contentView = View.inflate(VideoEditActivity.this, R.layout.dialog_progress, null);
                progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
                tv_video_tip = (TextView) contentView.findViewById(R.id.tv_video_tip);
                tv_video_tip.setText(getString(R.string.dialog_video_upload));
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onSuccess(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonRoot = new JSONObject(s);
                    // The reply must be JSON with a boolean "success"; on false its "messages"
                    // string is shown, and a malformed reply is only logged.
                    if (jsonRoot.getBoolean("success")) {
                        showToast(R.string.toast_upload_success);
                        // Local files are deleted only after the server reports success.
                        deletVideoAndPng();
                        Intent intent = new Intent();
                        intent.setAction("com.talroza.wireless.notify_square_blackboard");
                        sendBroadcast(intent);

                        // 跳到视频列表页面
                        Bundle bundle = new Bundle();
                        // The list page is opened for the current user's id, passed as a string.
                        bundle.putString("id",AppContext.getUserInfo().getId()+"");
                        openActivity(TeacherVideoList.class,bundle);
                        finish();
                    } else {
                        showToast(jsonRoot.getString("messages"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Example: 2,500,000 of 10,000,000 bytes sent gives 25, shown as 25 % next to the
                // upload text; a result of 0 is not shown.
                int percent = (int) (100 * current / total);
                if (percent > 0 && percent <= 100) {
                    if (dialog != null && dialog.isShowing()) {
                        progressBar.setProgress(percent);
                        tv_video_tip.setText(getString(R.string.dialog_video_upload) + "  " + percent + "%");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A failed request keeps the files and stays on this screen so the user can try
                // again.
                showToast(R.string.toast_network_fail);
            }
        });
    }


    /**
     * 删除视频和预览图片
     */
    final void deletVideoAndPng(){
        // Each file is removed only if it exists, and the result of delete() is ignored.
        File video = new File(path);
        if(video != null && video.exists()){
            video.delete();
        }
        File png = new File(imagePath);
        if(png != null && png.exists()){
            png.delete();
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Only the display is reset to the start; a later start() on a completed player plays
        // again from the beginning.
        imagePlay.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_UPDATE_TIME);
        sb_video_schedule.setProgress(0);
        tv_time_current.setText("00:00");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
// 如果拖动改变的是seekbar
        if (fromUser) {
            // Example: dragging to 50 on a 12000 ms video seeks to 12000 * 50 / 100 = 6000 ms. The
            // fromUser check keeps the handler's own setProgress calls from seeking the player.
            mediaPlayer.seekTo(duration * progress / 100);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBack(View v) {
        // The title-bar back action does not leave directly; it asks through the abandon dialog,
        // built on first use.
        if (abandonDialog == null) {
            abandonDialog = DialogUtil.showTextDialog(this, getString(R.string.dialog_is_video_abandon), R.drawable.icon_clear,this);
        } else {
            abandonDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed to the same dialog without calling super, so leaving this
        // screen by back always goes through confirmation.
        if (abandonDialog == null) {
            abandonDialog = DialogUtil.showTextDialog(this, getString(R.string.dialog_is_video_abandon), R.drawable.icon_clear,this);
        } else {
            abandonDialog.show();
        }
    }
}
