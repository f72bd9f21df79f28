/*
 * Shows one teacher video with its replies. The intent supplies either the video object or only an
 * id; loadVideoDetail fetches the detail page by page, and handleDetailResponse binds it into a
 * header view and appends replies to the list below. The playState state machine is driven by taps
 * through togglePlayback and by the VideoPlayerUtil callbacks. onPause saves the position and
 * releases the player, and onResume inits it again so that onPrepared can seek back. A praise or a
 * change in counts sets dataChanged, and finish then broadcasts the updated video back to the
 * caller's list.
 */
package com.talroza.teacher.activitys;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.VideoReplyAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.PraiseUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.SystemParams;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.VideoPlayerUtil;
import com.talroza.teacher.views.CircleImageView;
import com.talroza.teacher.views.GridViewExtend;
import com.talroza.teacher.views.RefreshListView;
import com.talroza.teacher.views.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherVideoDetail extends BaseActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
															VideoPlayerUtil.VideoPlayListener,RefreshListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{
	private Context context;
	/**
	 * Listens for "action_delete_video". It is registered in initView and unregistered in
	 * onDestroy.
	 */
	private DeleteVideoReceiver deleteReceiver;
	// 视频播放

	private static final int STATE_PREPARING = 1;

	private static final int STATE_PLAYING = 2;

	private static final int STATE_PAUSED = 3;

	private static final int STATE_STOPPED = 4;

	/**
	 * Also set by onCompletion after the video rewinds, so the next tap goes through the start
	 * branch without preparing again.
	 */
	private static final int STATE_BUFFERING = 5;

	/**
	 * Initial state, and the state after two player errors in a row. A tap in this state inits the
	 * player from video.getVideo().
	 */
	private static final int STATE_ERROR = 6;

	VideoPlayerUtil videoPlayer;

	private String videoId;

	VideoInfo video;

	/**
	 * Row of this video in the calling list. It is returned unchanged in the finish broadcast; -1
	 * when the caller gave none.
	 */
	private int listPosition = -1;

	RefreshListView videoDetailListView;

	private TextView teacherName;

	private TextView description;

	private TextView time;

	private TextView playCount;

	private TextView likedCount;

	private CircleImageView teacherIcon;

	private ImageView heartIcon;

	private ImageView preiewImage;

	ImageView playButton;

	TextView currentTime;

	private TextView totalTime;

	private ProgressBar progressBar;

	private SurfaceView surfaceView;

	SeekBar videoScheduleBar;

	EditText messageEdit;

	private View videoAreaLayout;

	private View praiseMeButton;

	private View replyTeacherButton;

	private View shareButton;

	TextView replyCount;

	List<VideoReplyInfo> replies;

	VideoReplyAdapter replyAdapter;

	/**
	 * Set when praise or reply counts differ from what the caller passed in. Only then does finish
	 * broadcast and set a result.
	 */
	boolean dataChanged = false;
	private ViewPager expressionViewpager;
	private List<String> expressionRes;

	/**
	 * 1 means the caller was already playing this video, so playback starts as soon as the view is
	 * built.
	 */
	private int isPlayingFromList = 0;

	private InputMethodManager inputMethodManager;

	/**
	 * -1 means the next reply goes to the video itself; otherwise it is an index into replies for
	 * a reply to a reply.
	 */
	int replyToPosition = -1;

	ImageButton emotionKeyboard;
	ImageButton emotionNormal;
	LinearLayout emotionLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		initView();
		loadVideoDetail();
	}

	protected void initView() {
		setActivityTitle(R.string.txt_video_recommend);
		hideRightButton();
		// The video comes either as a serialized object or, when missing, as an id. The id is
		// taken from the "id" query parameter of a "uri" extra, or else from a plain "id" extra.
		isPlayingFromList = getIntent().getIntExtra("KEY_IS_PLAYING", 0);
		listPosition = getIntent().getIntExtra("KEY_LIST_POSITION", -1);
		video = (VideoInfo) getIntent().getSerializableExtra("KEY_TEACHER_VIDEO");
		if (video == null) {
			String uri = getIntent().getStringExtra("uri");
			if (!StringUtils.isEmpty(uri)) {
				Uri parseUri = Uri.parse(uri);
				videoId = parseUri.getQueryParameter("id");
			} else {
				videoId = getIntent().getStringExtra("id");
			}
		}
		videoDetailListView = getViewById(R.id.lv_video_reply);
		videoDetailListView.setAutoLoadMore(true);
		videoDetailListView.setOnRefreshListener(this);
		videoDetailListView.setOnLoadListener(this);
		// Everything above the replies (teacher, video surface, controls, praise/reply/share)
		// lives in one header view of the reply list.
		View headerView = View.inflate(this, R.layout.adapter_teacher_video_item, null);
		teacherIcon = (CircleImageView) headerView.findViewById(R.id.iv_teacher_icon);
		teacherName = (TextView) headerView.findViewById(R.id.tv_teacher_name);
		description = (TextView) headerView.findViewById(R.id.tv_video_description);
		View videoArea = ViewHolder.get(headerView, R.id.video_area);
		videoArea.setVisibility(View.VISIBLE);
		surfaceView = ViewHolder.get(headerView, R.id.surfaceView);
		progressBar = ViewHolder.get(headerView, R.id.pb_loading);
		videoAreaLayout = headerView.findViewById(R.id.lyt_video_area);
		SystemParams systemParams = SystemParams.getInstance(this);
		preiewImage = (ImageView) headerView.findViewById(R.id.iv_video_review);
		playButton = (ImageView) headerView.findViewById(R.id.iv_video_play);
		currentTime = (TextView) headerView.findViewById(R.id.tv_time_current);
		totalTime = (TextView) headerView.findViewById(R.id.tv_time_total);
		videoScheduleBar = (SeekBar) headerView.findViewById(R.id.sb_video_schedule);
		videoScheduleBar.setOnSeekBarChangeListener(this);
		emotionNormal = getViewById(R.id.btn_biaoqing, true);
		emotionKeyboard = getViewById(R.id.btn_keyboard, true);
		messageEdit = getViewById(R.id.mEditTextContent, true);
		getViewById(R.id.btn_send_reply, true);
		expressionViewpager = getViewById(R.id.vPager);
		praiseMeButton = headerView.findViewById(R.id.lyt_praise);
		replyTeacherButton = headerView.findViewById(R.id.lyt_reply);
		shareButton = headerView.findViewById(R.id.lyt_share);
		heartIcon = (ImageView) headerView.findViewById(R.id.iv_heart);
		likedCount = (TextView) headerView.findViewById(R.id.tv_praise_count);
		replyCount = (TextView) headerView.findViewById(R.id.tv_reply_count);
		playCount = (TextView) headerView.findViewById(R.id.tv_video_time);
		emotionLayout = getViewById(R.id.ll_face_container);
		// 35 emoji names. Page 1 takes the first 20 and page 2 the remaining 15, each followed by
		// a delete key.
		expressionRes = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View page1 = createExpressionPage(1);
		View page2 = createExpressionPage(2);
		views.add(page1);
		views.add(page2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		teacherIcon.setOnClickListener(this);
		praiseMeButton.setOnClickListener(this);
		replyTeacherButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		videoDetailListView.addHeaderView(headerView);
		replyAdapter = new VideoReplyAdapter(this, replies);
		videoDetailListView.setAdapter(replyAdapter);
		videoDetailListView.setAutoLoadMore(true);
		videoDetailListView.setOnRefreshListener(this);
		videoDetailListView.setOnLoadListener(this);
		videoDetailListView.setOnItemClickListener(this);
		// Makes the video area square, screenWidth by screenWidth pixels.
		videoAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(systemParams.screenWidth, systemParams.screenWidth));
		currentTime.setText("00:00");
		totalTime.setText("00:00");
		playButton.setOnClickListener(this);
		videoPlayer = new VideoPlayerUtil(this, surfaceView);
		videoPlayer.setOnVideoPlayListener(this);

		// Starting in STATE_ERROR makes the first tap or auto-start init the player rather than
		// start an unprepared one.
		playState = STATE_ERROR;
		// Auto-start only when the full video object was passed. With only an id, video is null
		// until the detail arrives, and togglePlayback would do nothing.
		if (isPlayingFromList == 1 && StringUtils.isEmpty(videoId)) {
			togglePlayback();
		}
		if (video != null) {
			bindVideoInfo();
		}
		surfaceView.setOnTouchListener(this);
		replies = new ArrayList<VideoReplyInfo>();
		videoDetailListView.setOnTouchListener(new VideoDetailTouchListener(this));
		deleteReceiver = new DeleteVideoReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with a non-empty "id" extra closes this screen; the id is not compared
		// with this video's id.
		filter.addAction("action_delete_video");
		registerReceiver(deleteReceiver, filter);
	}

	/**
	 * 显示VIDEO信息
	 */
	private void bindVideoInfo() {
		// Fills every header field from video. handleDetailResponse also calls this when the
		// counts have not changed.
		ImageLoaderUtil.loadImg(video.getUser().getIcon(), teacherIcon, ImageLoaderUtil.IMG_HEAD);
		teacherName.setText(video.getUser().getAlias());
		ImageLoaderUtil.loadImg(video.getPic(), preiewImage);
		description.setText(video.getTitle());
		playCount.setText(StringUtils.friendly_time(video.getSubTime()));
		if (video.isIpraised()) {
			heartIcon.setImageResource(R.drawable.ic_heart_p);
		} else {
			heartIcon.setImageResource(R.drawable.ic_heart_d);
		}
		likedCount.setText(video.getCountPraise() + "");
		replyCount.setText(video.getCountComment() + "");
	}

	/**
	 * Taps while preparing are ignored. Paused, buffering or stopped resumes, and playing pauses.
	 * In STATE_ERROR it inits the player and shows the spinner; onPrepared later starts playback
	 * and moves to STATE_PLAYING.
	 */
	private void togglePlayback() {
		switch (playState) {
			case STATE_PREPARING:
				break;
			case STATE_PAUSED:
				playState = STATE_PLAYING;
				videoPlayer.start();
				playButton.setVisibility(View.GONE);
				preiewImage.setVisibility(View.GONE);
				videoScheduleBar.setEnabled(true);
				break;
			case STATE_BUFFERING:
			case STATE_STOPPED:
				playState = STATE_PLAYING;
				videoPlayer.start();
				playButton.setVisibility(View.GONE);
				preiewImage.setVisibility(View.GONE);
				videoScheduleBar.setEnabled(true);
				break;
			case STATE_PLAYING:
				playState = STATE_PAUSED;
				videoPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
				videoScheduleBar.setEnabled(false);
				break;
			case STATE_ERROR:
				if (video == null) {
					break;
				}
				playState = STATE_PREPARING;
				// Preparing is asynchronous. The seek bar stays disabled until onPrepared enables
				// it.
				videoPlayer.init(video.getVideo());
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				videoScheduleBar.setEnabled(false);
				break;
		}

	}

	protected void onPause() {
		if (videoPlayer != null) {
			videoPlayer.pause();
			// Keeps STATE_ERROR, so onResume does not init a video that never loaded.
			if (playState != STATE_ERROR) {
				playState = STATE_PAUSED;
			}
			// Saves the position before release. onPrepared seeks back to it once the player is
			// inited again.
			currentTime_int = videoPlayer.getCurrentTime();
			videoPlayer.release();
			// Message 0 drives the handler; removing it stops updates from a released player.
			handler.removeMessages(0);
			progressBar.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	protected void onResume() {
		if (videoPlayer == null) {
			playState = STATE_ERROR;
		} else {
			// Only a paused video is reloaded on return. Playback then resumes through onPrepared,
			// which restores currentTime_int.
			if (playState == STATE_PAUSED && video != null) {
				videoPlayer.init(video.getVideo());
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (deleteReceiver != null) {
			unregisterReceiver(deleteReceiver);
		}
		if (videoPlayer != null) {
			videoPlayer.release();
		}
		System.gc();
	}

	/**
	 * 请求老师视频详情
	 */
	private void loadVideoDetail() {
		// The page after pageid is asked for, so after a refresh resets it to 0 the first request
		// asks for page 1. The page number moves on when the page arrives.
		HttpUtil hu = new HttpUtil();
		hu.cacheInMemory(false);
		BKZRequestParams params = new BKZRequestParams();
		if (StringUtils.isEmpty(videoId)) {
			// With no id from the intent, the id comes from the serialized video. One of the two
			// must be present or this line fails on a null video.
			params.addQueryStringParameter("id", video.getId() + "");
		} else {
			params.addQueryStringParameter("id", videoId);
		}
		// The page size of 20 must match the pageid * 20 check in handleDetailResponse.
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", (pageid + 1) + "");
		hu.send(HttpMethod.GET, AppConfig.URL_TEACHER_VIDEO_DETAIL, params, new VideoDetailLoadListener(TeacherVideoDetail.this));
	}

	/**
	 * Both list spinners are stopped first, whichever started the request. On success pageid moves
	 * on, the new video replaces the old one, and replies are appended, or cleared first on page
	 * 1. A server failure shows its message and closes the screen.
	 */
	void handleDetailResponse(String str) {
		videoDetailListView.onRefreshComplete();
		videoDetailListView.onLoadMoreComplete();

		if (!StringUtils.isEmpty(str)) {
			LogUtils.d(str);
			try {
				JSONObject jo = new JSONObject(str);
				boolean success = jo.getBoolean("success");
				if (success) {
					pageid++;
					VideoInfo detailVideo = JSON.parseObject(jo.getString("data"), VideoInfo.class);
					VideoInfo preVideo = video;
					video = detailVideo;
					// Compares against the previous copy: the one passed in, or the one from an
					// earlier page. A count change marks dataChanged and updates only the two
					// counters; otherwise the whole header is bound again.
					if (preVideo != null && (preVideo.getCountComment() != video.getCountComment() || preVideo.getCountPraise() != video.getCountPraise())) {
						dataChanged = true;
						likedCount.setText(video.getCountPraise() + "");
						replyCount.setText(video.getCountComment() + "");
					} else {
						bindVideoInfo();
					}
					JSONObject vjo = jo.getJSONObject("data");
					List<VideoReplyInfo> videoReplys = JSON.parseArray(vjo.getString("comments"), VideoReplyInfo.class);
					// pageid is now 1 only after a refresh reset it to 0 (or on the first load),
					// so the old replies are dropped before the fresh page is added.
					if (pageid == 1) {
						replies.clear();
					}
					if (videoReplys != null && videoReplys.size() != 0) {
						replies.addAll(videoReplys);
						replyAdapter.setData(replies);
					} else {
						showToast(R.string.toast_allloaded);
					}
					// A short page means the end. For example, with pageid 2 and 35 replies
					// loaded, 35 < 40 turns auto load more off.
					if (replyAdapter.getCount() < pageid * 20) {
						videoDetailListView.setCanLoadMore(false);
					}
				} else {
					showToast(jo.getString("messages"));
					TeacherVideoDetail.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击了老师头像
			case R.id.iv_teacher_icon:
				Intent teacherCenter = new Intent(context, TeacherCenter.class);
				teacherCenter.putExtra("id", video.getUser().getId() + "");
				context.startActivity(teacherCenter);
				break;
			// 点击了心的区域
			case R.id.lyt_praise:
				Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.small_2_big);
				v.startAnimation(alphaAnimation);
				// Praising is local first. The heart, count and flag are updated at once,
				// PraiseUtil sends the request, and dataChanged makes finish report the new count.
				if (video.isIpraised()) {
					showToast(R.string.toast_already_praise);
				} else {
					heartIcon.setImageResource(R.drawable.ic_heart_p);
					likedCount.setText(String.valueOf(video.getCountPraise() + 1));
					video.setCountPraise(video.getCountPraise() + 1);
					video.setIpraised(true);
					PraiseUtil.praise(context, video.getId() + "");
					dataChanged = true;
				}
				break;
			
			// 点击了回复的区域
			case R.id.lyt_reply:
				showKeyboard();
				// Resets the target, so the send goes to the video with type 1.
				replyToPosition = -1;
				messageEdit.setText("");
				messageEdit.setHint("回复老师：");
				break;
			// 点击了分享区域
			case R.id.lyt_share:
				new ShareDialog(this, video.getTitle(), video.getShareUrl(), video.getPic(),
						video.getId() + "", video.getUser().getId()).show();
				break;
			// 点击了播放按钮
			case R.id.iv_video_play:
				togglePlayback();
				break;
			// 点击了表情
			case R.id.btn_biaoqing:
				// Swaps the keyboard for the emoji pager. The keyboard button now shows so the
				// user can switch back.
				emotionLayout.setVisibility(View.VISIBLE);
				emotionKeyboard.setVisibility(View.VISIBLE);
				emotionNormal.setVisibility(View.GONE);
				hideKeyboard();
				break;
			// 点击了表情的键盘按钮
			case R.id.btn_keyboard:
				emotionLayout.setVisibility(View.GONE);
				emotionKeyboard.setVisibility(View.GONE);
				emotionNormal.setVisibility(View.VISIBLE);
				showKeyboard();
				break;
			// 点击了发表回复
			case R.id.btn_send_reply:
				sendReply();
				break;
		}
	}

	/**
	 * Empty text only shows a toast. Otherwise the target type and id go in the query and the text
	 * goes as a multipart "content" part. VideoReplySubmitListener receives the typed text along
	 * with the response.
	 */
	private void sendReply() {
		
		String reply = messageEdit.getText().toString();
		if (StringUtils.isEmpty(reply)) {
			showToast("您还没有输入文字噢");
		} else {
			HttpUtil hu = new HttpUtil();
			hu.cacheInMemory(false);
			hu.cacheOnDisc(false);
			BKZRequestParams params = new BKZRequestParams();
			if (replyToPosition == -1) {// 回复视频
				params.addQueryStringParameter("type", "1");
				params.addQueryStringParameter("id", video.getId() + "");
			} else {// 回复回复
				params.addQueryStringParameter("type", "2");
				// replyToPosition was set by onItemClick and indexes replies directly.
				params.addQueryStringParameter("id", replies.get(replyToPosition).getId() + "");
			}
			 MultipartEntity multipartEntity = new MultipartEntity();
			 try {
			 multipartEntity.addPart("content", new
			 StringBody(reply));
			 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
			 }
			params.setBodyEntity(multipartEntity);
			hu.send(HttpMethod.POST, AppConfig.URL_VIDEO_REPLY, params, new VideoReplySubmitListener(this, reply));

		}
	}

	// ============== 表情 ================
	public List<String> getExpressionRes(int getSum) {
		// Builds the names ee_1 to ee_getSum in order. For getSum 35, this gives ee_1 to ee_35.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	/**
	 * Page 1 shows indices 0 to 19, and page 2 shows from 20 to the end. Any other page number
	 * gets only the delete key. Clicks go to VideoExpressionClickListener together with this
	 * page's adapter.
	 */
	private View createExpressionPage(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewExtend gv = (GridViewExtend) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (page == 1) {
			list.addAll(expressionRes.subList(0, 20));
		} else if (page == 2) {
			list.addAll(expressionRes.subList(20, expressionRes.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new VideoExpressionClickListener(this, expressionAdapter));
		return view;
	}

	final void hideKeyboard() {
		// Hides only when a view has focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard() {
		// 申请焦点
		messageEdit.requestFocus();
		// 显示输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(messageEdit, 0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open emoji panel and consumes the key. Only a second back
			// leaves the screen.
			if (emotionLayout.getVisibility() == View.VISIBLE) {
				emotionLayout.setVisibility(View.GONE);
				emotionKeyboard.setVisibility(View.GONE);
				emotionNormal.setVisibility(View.VISIBLE);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			videoDetailListView.onRefreshComplete();
			showToast(R.string.toast_network_fail);
		} else {
			// Resetting to 0 makes loadVideoDetail ask for page 1, and handleDetailResponse then
			// clears the old replies.
			pageid = 0;
			loadVideoDetail();
		}

	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			showToast(R.string.toast_network_fail);
		} else {
			// Stops when every comment the server counts is already loaded, without another
			// request.
			if (replies.size() == video.getCountComment()) {
				showToast(R.string.toast_allloaded);
				videoDetailListView.onLoadMoreComplete();
			} else {
				loadVideoDetail();
			}
		}
	}

	public void finish() {
		// The broadcast carries the row position and the updated video so the list can redraw that
		// row. setResult 11 carries the same data for a caller waiting on a result.
		if (dataChanged) {
			// 如果视频信息改变 刷新列表
			Intent data = new Intent("com.talroza.teacher.notifyvideolist");
			data.putExtra("KEY_LIST_POSITION", listPosition);
			data.putExtra("KEY_TEACHER_VIDEO", video);
			sendBroadcast(data);
			setResult(11, data);
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are not replies. Position 2 maps to replies index 0, so a tap there
		// targets the first reply.
		if (position > 1) {
			showKeyboard();
			replyToPosition = position - 2;
			messageEdit.setText("");
			messageEdit.setHint("回复" + replies.get(replyToPosition).getUser().getAlias() + "："); 
		}

	}

	int playState = -1;// 播放状态

	/**
	 * Set only in onPause, so after the first pause every onPrepared seeks back to the last saved
	 * position.
	 */
	int currentTime_int = 0;// 记录播放时间，防止后台导致播放信息丢失

	/**
	 * Allows exactly one automatic retry per error run. onPrepared clears it, so a later error
	 * gets its own retry.
	 */
	private boolean errorRetried = false;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds and pauses instead of stopping, keeping the player prepared. The preview shows
		// again and the next tap restarts from 0.
		handler.removeMessages(0);
		videoPlayer.seekTo(0);
		videoScheduleBar.setProgress(0);
		videoScheduleBar.setEnabled(false);
		currentTime.setText("00:00");
		videoPlayer.pause();
		playState = STATE_BUFFERING;
		playButton.setVisibility(View.VISIBLE);
		preiewImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(MediaPlayer mp, int what, int extra) {
		// An error releases the player and inits again once with the same URL; a second error in a
		// row stops and waits for the user to tap play.
		videoPlayer.release();
		if (!errorRetried) {
			errorRetried = true;
			videoPlayer.init(video.getVideo());
		} else {
			errorRetried = false;
			handler.removeMessages(0);
			playState = STATE_ERROR;
			progressBar.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
		handler.removeMessages(0);
		// Removing first keeps only one message 0 queued. Updates resume 200 ms after the seek,
		// when the player position has settled.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percent uses the same 0 to 100 scale that onProgressChanged assumes for the
		// seek bar.
		videoScheduleBar.setSecondaryProgress(percent);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts right away whether the first prepare came from a tap, an auto-start, onResume or
		// the error retry.
		videoPlayer.start();
		errorRetried = false;
		playState = STATE_PLAYING;
		videoScheduleBar.setEnabled(true);
		// Fades the preview out over 300 ms instead of hiding it, so the first frame shows
		// through.
		ObjectAnimator oa = ObjectAnimator.ofFloat(preiewImage, "alpha", 1f, 0f).setDuration(300);
		oa.start();
		progressBar.setVisibility(View.GONE);
		if (currentTime_int != 0) {
			videoPlayer.seekTo(currentTime_int);
			// After seeking to the saved position, VideoPauseRunnable is posted 100 ms later on a
			// new Handler on this thread.
			new Handler().postDelayed(new VideoPauseRunnable(this), 100);
		}
		totalTime.setText(StringUtils.simpleTime(videoPlayer.getVideoLength()));
		// Shows the saved position when there is one, since the player may not yet report the seek
		// target.
		currentTime.setText(StringUtils.simpleTime(currentTime_int != 0 ? currentTime_int : videoPlayer.getCurrentTime()));
		handler.sendEmptyMessage(0);
	}

	// 播放进度
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek. Updates made by code pass fromUser false and are ignored here.
		if (videoPlayer != null && fromUser) {
			progressBar.setVisibility(View.VISIBLE);
			int total = videoPlayer.getVideoLength();
			// Progress is treated as a percent of the length. For a length of 120000 and progress
			// 25, this seeks to 30000 in the units getVideoLength returns.
			int nsec = total * progress / 100;
			currentTime.setText(StringUtils.simpleTime(nsec));
			videoPlayer.seekTo(nsec);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops progress updates while dragging so they do not move the thumb under the finger.
		// onStopTrackingTouch restarts them after 200 ms.
		handler.removeMessages(0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the down event toggles. Returning true claims the whole gesture, so the rest of
			// the touch is not passed on to the list.
			togglePlayback();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Created with the field initializers, so it exists before onCreate. Message 0 is its only
	 * message used here.
	 */
	Handler handler = new VideoProgressHandler(this);

	class DeleteVideoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("id"))) {
				TeacherVideoDetail.this.finish();
			}
		}

	}
}
