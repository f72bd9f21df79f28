/*
 * Shows one homework question and, when the question has audio, downloads and plays it. onCreate
 * builds the question, the per-option states and the correct-option index from either saved state
 * or arguments. initView then fills the layout from them, showing or hiding each section by
 * whether its question field is empty. The option states are a single list shared with
 * OptionAdapter; onItemClick rewrites it and pushes it back with notifyState. Audio is cached in a
 * file named by its URL's hash; play prepares a MediaPlayer asynchronously, onPrepared starts it
 * and a countdown, and stop, completion, errors, onPause, losing visibility or losing audio focus
 * release the player.
 */
package com.talroza.teacher.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.ShowBigImageList;
import com.talroza.teacher.adapter.OptionAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.Option;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.ExpandableTextView;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for audio focus, player preparation, completion, errors, view clicks
 * and option taps, so all of these callbacks work on the same fields below.
 */
public class WorkQuestionFragment extends BaseFragment implements
		AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * In initView, MODE_SUBMIT hides the analysis and the next button, and it is the only mode in
	 * which onItemClick changes the selection; any other mode shows the analysis.
	 */
	private static final int MODE_SUBMIT = 0;
	private static final int MODE_ASK_TEACHER = 1;

	/**
	 * Stored in playState while a download runs; the other values this class uses are 0 for idle
	 * and 1 for playing.
	 */
	private static final int STATE_DOWNLOADING = 4;

	private QuestionInfo question;

	// view
	private HorizontalScrollView picScroll;
	private LinearLayout picContainer;
	private TextView categoryText;
	private TextView checkpointText;
	private TextView zhentiText;
	private RelativeLayout audioArea;
	/**
	 * These audio views and mediaPlayer are package-visible, unlike most fields here, so other
	 * classes in this package can reach them.
	 */
	TextView downloadAudioText;
	LinearLayout audioPlayer;
	TextView audioTimeText;
	SeekBar audioSeekBar;
	private ImageButton audioPlayButton;
	TextView audioTipText;
	private LinearLayout optionArea;
	private TextView smallTitle;
	private ListView optionList;
	private LinearLayout inputArea;
	private EditText answerInput;
	private LinearLayout analysisArea;
	private TextView answerTag;
	private TextView answerText;
	private TextView statisticsTag;
	private TextView statisticsText;
	private TextView analysisTag;
	private TextView analysis;
	private TextView translationTag;
	private TextView translation;
	private TextView pointTag;
	private TextView point;
	private TextView materialFlag;
	private TextView questionFlag;
	private Button checkButton;
	private Button nextButton;
	private ExpandableTextView materialText;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	private OptionAdapter optionAdapter;
	/**
	 * Holds one entry per option. onCreate fills it with 3 for the correct option, 2 for the
	 * student's pick in display mode and 0 otherwise, and onItemClick sets 1 for the tapped
	 * option.
	 */
	private ArrayList<Integer> optionStates;
	// 选中的答案
	private int selectedIndex = -1;
	/**
	 * Index of the option flagged as the answer. If several options are flagged the last one wins,
	 * and with no options it stays 0.
	 */
	private int answerOption = 0;

	/**
	 * Only written to and read back from the saved instance state here.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private boolean onlyDisplay = false;
	/**
	 * The student's chosen option id and typed answer. They are read from the arguments only in
	 * display mode and are not written to the saved state.
	 */
	private String selectedOptionId;
	private String userAnswer;

	private String homeworkId;
	private boolean lastPage;

	private int mode = MODE_ASK_TEACHER;

	private AudioManager audioManager;
	MediaPlayer mediaPlayer;
	/**
	 * Length in milliseconds from MediaPlayer.getDuration. It stays 0 until the first onPrepared
	 * and sets both the time label and the countdown length.
	 */
	private int duration;
	private int playState;
	// 播放进度
	private ProgressTimer progressTimer;

	/**
	 * Builds a fragment for answering. The bundle keys must match the ones onCreate reads back.
	 */
	public WorkQuestionFragment newInstance(QuestionInfo question,
			String homeworkId, boolean lastPage) {
		WorkQuestionFragment f = new WorkQuestionFragment();

		Bundle b = new Bundle();
		b.putSerializable("questionInfo", question);
		b.putString("homeworkid", homeworkId);
		b.putBoolean("isLastPage", lastPage);
		f.setArguments(b);

		return f;
	}

	/**
	 * Builds a read-only fragment. It stores no homework id or last-page flag, so those keep their
	 * defaults.
	 */
	public WorkQuestionFragment newInstance(QuestionInfo question,
			String optionId, String answer, boolean onlyDisplay) {
		WorkQuestionFragment f = new WorkQuestionFragment();

		Bundle b = new Bundle();
		b.putSerializable("questionInfo", question);
		b.putString("optionId", optionId);
		b.putString("answer", answer);
		b.putBoolean("isOnlyDisplay", onlyDisplay);
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_todotitle, null);

		initView(view);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins over the arguments, so a recreated fragment keeps its option states,
		// mode and selection instead of rebuilding them.
		if (savedInstanceState != null) {
			question = (QuestionInfo) savedInstanceState
					.getSerializable("questionInfo");
			optionStates = savedInstanceState.getIntegerArrayList("optStates");
			homeworkId = savedInstanceState.getString("homeworkid");
			lastPage = savedInstanceState.getBoolean("isLastPage");
			onlyDisplay = savedInstanceState.getBoolean("isOnlyDisplay");
			mode = savedInstanceState.getInt("tag");
			selectedIndex = savedInstanceState.getInt("select");
			answerOption = savedInstanceState.getInt("answerOpt");
			scrollX = savedInstanceState.getInt("scrollX");
			scrollY = savedInstanceState.getInt("scrollY");
		} else {
			Bundle b = getArguments();
			question = (QuestionInfo) b.getSerializable("questionInfo");
			onlyDisplay = b.getBoolean("isOnlyDisplay", false);

			optionStates = new ArrayList<Integer>();
			if (onlyDisplay) {
				mode = MODE_ASK_TEACHER;
				selectedOptionId = b.getString("optionId");
				userAnswer = b.getString("answer");

				// Example: options with ids 11, 12 and 13, where 12 is correct and the student
				// picked 13, give states [0,3,2], answerOption 1 and selectedIndex 2. If the
				// student picked the correct option, the first branch wins and selectedIndex stays
				// -1.
				List<Option> options = question.getOptions();
				for (int i = 0; options != null && i < options.size(); i++) {
					if (options.get(i).getIsAnswer() == 1) {
						optionStates.add(3);
						answerOption = i;

					} else
					// 学生选的答案
					if (!StringUtils.isEmpty(selectedOptionId)
							&& String.valueOf(options.get(i).getId()).equals(
									selectedOptionId)) {
						selectedIndex = i;
						optionStates.add(2);

					} else {
						optionStates.add(0);
					}
				}
			} else {
				homeworkId = b.getString("homeworkid");
				lastPage = b.getBoolean("isLastPage", false);

				// Every option starts unselected, with state 0.
				for (int i = 0; question.getOptions() != null
						&& i < question.getOptions().size(); i++) {
					optionStates.add(0);
					if (question.getOptions().get(i).getIsAnswer() == 1) {
						answerOption = i;
					}
				}
			}
		}

		// onCreate runs before onCreateView, so options and imageLoader are ready when initView
		// displays the pictures.
		initImageLoader();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putIntegerArrayList("optStates", optionStates);
		outState.putSerializable("questionInfo", question);
		outState.putString("homeworkid", homeworkId);
		outState.putBoolean("isLastPage", lastPage);
		outState.putBoolean("isOnlyDisplay", onlyDisplay);
		outState.putInt("tag", mode);
		outState.putInt("select", selectedIndex);
		outState.putInt("answerOpt", answerOption);
		outState.putInt("scrollX", scrollX);
		outState.putInt("scrollY", scrollY);
	}

	@Override
	public void onPause() {
		// Because the player is released here, coming back to the page prepares a new player and
		// plays from the start.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {

				mediaPlayer.pause();
			}

			mediaPlayer.release();
			mediaPlayer = null;

			resetPlayerView();
			playState = 0;

			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
			}

		}

		super.onPause();
	}

	protected void initView(View view) {
		picScroll = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		picContainer = (LinearLayout) view.findViewById(R.id.lyt_question_pics);

		categoryText = (TextView) view.findViewById(R.id.txt_question_category);
		checkpointText = (TextView) view
				.findViewById(R.id.txt_question_checkpoint);
		zhentiText = (TextView) view.findViewById(R.id.txt_question_zhenti);
		audioArea = (RelativeLayout) view.findViewById(R.id.lyt_audio_area);
		downloadAudioText = (TextView) view.findViewById(R.id.txt_down_audio);
		audioPlayer = (LinearLayout) view.findViewById(R.id.lyt_audio_player);
		audioTimeText = (TextView) view.findViewById(R.id.txt_audio_time);
		audioSeekBar = (SeekBar) view.findViewById(R.id.sb_audio_schedule);
		audioPlayButton = (ImageButton) view.findViewById(R.id.btn_audio_player);
		audioTipText = (TextView) view.findViewById(R.id.txt_audio_tip);
		optionArea = (LinearLayout) view.findViewById(R.id.lyt_option_area);
		smallTitle = (TextView) view.findViewById(R.id.txt_small_title);
		optionList = (ListView) view.findViewById(R.id.lst_options);

		inputArea = (LinearLayout) view.findViewById(R.id.lyt_input_area);
		answerInput = (EditText) view.findViewById(R.id.et_answer_input);
		analysisArea = (LinearLayout) view.findViewById(R.id.lyt_analysis_area);
		answerTag = (TextView) view.findViewById(R.id.txt_answer_tag);
		answerText = (TextView) view.findViewById(R.id.txt_answer);
		statisticsTag = (TextView) view.findViewById(R.id.txt_statistics_tag);
		statisticsText = (TextView) view.findViewById(R.id.txt_statistics);
		analysisTag = (TextView) view.findViewById(R.id.txt_analysis_tag);
		analysis = (TextView) view.findViewById(R.id.txt_analysis);
		translationTag = (TextView) view.findViewById(R.id.txt_translation_tag);
		translation = (TextView) view.findViewById(R.id.txt_translation);
		pointTag = (TextView) view.findViewById(R.id.txt_point_tag);
		point = (TextView) view.findViewById(R.id.txt_point);
		materialFlag = (TextView) view.findViewById(R.id.tv_material_flag);
		questionFlag = (TextView) view.findViewById(R.id.tv_question_flag);
		checkButton = (Button) view.findViewById(R.id.btn_check);
		nextButton = (Button) view.findViewById(R.id.btn_next_question);

		materialText = (ExpandableTextView) view
				.findViewById(R.id.expandableTextView);

		// The thumbnail overlays added below also route to onClick, tagged with their index.
		downloadAudioText.setOnClickListener(this);
		audioPlayButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// 设置图片
		if (question.getPics() != null && question.getPics().size() != 0) {
			// The -1 width means match parent. The height is a quarter of the screen width minus
			// 20dp, and each square thumbnail is a quarter of the width minus 40dp. If
			// dpToPixel(40) returns 120 on a 1080-pixel screen, each thumbnail is 240 pixels
			// square.
			picScroll.setLayoutParams(new LinearLayout.LayoutParams(-1,
					(TDevice.getScreenWidth() - TDevice.dpToPixel(20)) / 4));

			for (int i = 0; i < question.getPics().size(); i++) {
				View pic = View.inflate(getActivity(),
						R.layout.adapter_question_pics, null);
				ImageView imageView = (ImageView) pic
						.findViewById(R.id.img_pic);
				View view2 = pic.findViewById(R.id.view_aboveimg);
				int width = (TDevice.getScreenWidth() - TDevice.dpToPixel(40)) / 4;
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width,
						width);
				pic.setLayoutParams(lParams);

				imageLoader.displayImage(question.getPics().get(i), imageView,
						options);
				// The tag carries the picture's position, so onClick opens the full-size list at
				// that picture.
				view2.setTag(i);
				view2.setOnClickListener(this);

				picContainer.addView(pic);
			}

		} else {
			picScroll.setVisibility(View.GONE);
		}

		// Each optional label is hidden when its field is empty, instead of being shown blank.
		if (!StringUtils.isEmpty(question.getCategory())) {
			categoryText.setText("【" + question.getCategory() + "】");
		} else {
			categoryText.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(question.getCheckpoint())) {
			checkpointText.setText(question.getCheckpoint());
		} else {
			checkpointText.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(question.getZhenti())) {
			zhentiText.setText(question.getZhenti());
		} else {
			zhentiText.setVisibility(View.GONE);
		}

		// 设置文章/问题
		if (!StringUtils.isEmpty(question.getReadingMaterial())) {
			// With reading material, the material fills the expandable text and the question
			// content goes into the small title. Without it, the content itself fills the
			// expandable text.
			materialFlag.setText("材料");
			materialText.setText(question.getReadingMaterial());

			if (!StringUtils.isEmpty(question.getContent())) {
				questionFlag.setText("问题");
				smallTitle.setText(question.getContent());
			} else {
				questionFlag.setVisibility(View.GONE);
				smallTitle.setVisibility(View.GONE);
			}
		} else {
			questionFlag.setVisibility(View.GONE);
			smallTitle.setVisibility(View.GONE);

			if (!StringUtils.isEmpty(question.getContent())) {
				materialFlag.setText("问题");

				// Drops one trailing CRLF pair, so "Choose one\r\n" shows as "Choose one". Only
				// one pair is removed.
				if(question.getContent().endsWith("\r\n")){
					materialText.setText(question.getContent().substring(0,
							question.getContent().length()-2));
				}else{
					materialText.setText(question.getContent());
				}
			} else {
				materialText.setVisibility(View.GONE);
			}
		}

		// 设置音频
		if (StringUtils.isEmpty(question.getAudio())) {
			audioArea.setVisibility(View.GONE);
			audioTipText.setVisibility(View.GONE);

		} else {
			audioArea.setVisibility(View.VISIBLE);

			// The cache file name is the URL string's hashCode, so a given URL maps to the same
			// file every time, and the name may begin with a minus sign. onClick, downloadAudio
			// and playAudio build the same path.
			String macid = AppConfig.AUDIO_CACHE_DIR
					+ "/"
					+ question.getAudio().hashCode();

			// 文件存在
			if (new File(macid).exists()) {
				// When the file is cached, the download link is skipped and the player is shown,
				// reset to a zero duration.
				downloadAudioText.setVisibility(View.GONE);
				audioPlayer.setVisibility(View.VISIBLE);
				audioTipText.setVisibility(View.VISIBLE);

				resetPlayerView();
			} else {
				downloadAudioText.setVisibility(View.VISIBLE);
				audioPlayer.setVisibility(View.GONE);
				audioTipText.setVisibility(View.GONE);
			}
		}

		// 设置选项
		if (question.getOptions() != null && question.getOptions().size() != 0) {
			optionArea.setVisibility(View.VISIBLE);
			inputArea.setVisibility(View.GONE);

			// The adapter is given the same list object, so the set calls in onItemClick change
			// its data before notifyState.
			optionAdapter = new OptionAdapter(getActivity(),
					question.getOptions(), optionStates);
			optionList.setAdapter(optionAdapter);
			optionList.setOnItemClickListener(this);
		} else {
			optionArea.setVisibility(View.GONE);
			inputArea.setVisibility(View.VISIBLE);
		}

		// 设置解题分析
		if (!StringUtils.isEmpty(question.getCorrectPercent())) {
			statisticsText.setText("本题正确率" + question.getCorrectPercent());
		} else {
			statisticsText.setVisibility(View.GONE);
			statisticsTag.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(question.getCheckpointParses())) {
			point.setText(question.getCheckpointParses());
		} else {
			point.setVisibility(View.GONE);
			pointTag.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(question.getAnswers())) {
			analysis.setText(question.getAnswers());
		} else {
			analysis.setVisibility(View.GONE);
			analysisTag.setVisibility(View.GONE);
		}
		// The translation label depends on the audio. Below, listening words take priority over
		// the reading-material translation, and the section is hidden when both are empty.
		if (StringUtils.isEmpty(question.getAudio())) {
			// 没音频就是译文
			translationTag.setText("译文");
		} else {
			// 有音频就是原文
			translationTag.setText("原文");
		}

		if (!StringUtils.isEmpty(question.getListenWords())) {
			translation.setText(question.getListenWords());
		} else if (!StringUtils.isEmpty(question.getReadingMaterialTrs())) {
			translation.setText(question.getReadingMaterialTrs());
		} else {
			translationTag.setVisibility(View.GONE);
			translation.setVisibility(View.GONE);
		}

		// Submit mode hides the analysis. Every other mode shows it, along with the correct
		// answer.
		if (mode == MODE_SUBMIT) {
			// 提交按钮
			checkButton.setText("提交");

			// 解析
			analysisArea.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		} else {
			// 选项
			optionList.setSelector(R.drawable.trans);

			if (onlyDisplay) {
				// 只是显示，不能选择，不能回答
				View lytCheckAnswer = view.findViewById(R.id.lyt_check_answer);
				lytCheckAnswer.setVisibility(View.GONE);

				// In display mode the input is disabled but still shows the student's typed
				// answer, if there is one.
				answerInput.setEnabled(false);
				if (!StringUtils.isEmpty(userAnswer)) {
					answerInput.setText(userAnswer);
				}

				checkButton.setVisibility(View.GONE);
			} else {
				checkButton.setText("向老师请教");

				// The next button is hidden on the last question.
				if (!lastPage) {
					nextButton.setVisibility(View.VISIBLE);
				} else {
					nextButton.setVisibility(View.GONE);
				}
			}

			// 解析
			analysisArea.setVisibility(View.VISIBLE);

			// 答案
			if (question.getOptions() != null
					&& question.getOptions().size() != 0) {
				// 有选项

				if (selectedIndex != -1) {
					// 65 is 'A', so index 0 shows A. With answerOption 1 and selectedIndex 2, the
					// text names B as correct and C as the student's answer.
					answerText.setText("正确答案"
							+ (char) (65 + answerOption) + "  学生的答案"
							+ (char) (65 + selectedIndex));
				} else {
					answerText.setText("正确答案" + (char) (65 + answerOption));
				}

			} else {
				// Questions without options fall back to the free-text correct answer, and the
				// answer row is hidden when that is empty.
				if (StringUtils.isEmpty(question.getCorrectAnswer())) {
					answerTag.setVisibility(View.GONE);
					answerText.setVisibility(View.GONE);
				} else {
					answerText.setText(question.getCorrectAnswer());
				}
			}

		}

		// Seek bar progress runs on a 0 to 100 scale.
		audioSeekBar.setMax(100);
	}

	private void initImageLoader() {
		// Each image state (empty URI, failure, loading) falls back to the transparent drawable.
		// Images are cached in memory and on disk, decoded as RGB_565 and rotated by their EXIF
		// data.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.trans)
				.showImageOnFail(R.drawable.trans)
				.showImageOnLoading(R.drawable.trans).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_aboveimg:
			// 进行图片详情预览
			int index = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(), ShowBigImageList.class);
			intent.putExtra("INDEX", index);
			intent.putStringArrayListExtra("PICS", question.getPics());
			startActivity(intent);

			break;
		case R.id.txt_down_audio:
			// When Wi-Fi is connected the download starts at once. Otherwise a dialog warns about
			// mobile data, and its confirm listener decides.
			ConnectivityManager connManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (info.isConnected()) {
				downloadAudio();
			} else {
				showDownloadDialog();
			}

			break;
		case R.id.btn_audio_player:
			// A playState of 1 means playing. Stopping releases the player, so the next tap
			// prepares a new one and starts from the beginning.
			if (playState == 1) {
				// 音频正在播放，停止播放
				stopAudio();
			} else {
				// 音频播放
				String macid = AppConfig.AUDIO_CACHE_DIR
						+ "/"
						+ question.getAudio().hashCode();
				// Nothing happens if the file is not cached yet.
				if (new File(macid).exists()) {
					playAudio();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example with four options: tapping position 2 gives [0,0,1,0].
		if (mode == MODE_SUBMIT) {

			for (int i = 0; i < optionStates.size(); i++) {
				if (position == i) {
					optionStates.set(i, 1);
				} else {
					optionStates.set(i, 0);
				}
			}
			optionAdapter.notifyState(optionStates);
		}
	}

	private void showDownloadDialog() {
		// The confirm and cancel listeners both receive this fragment. The dialog can also be
		// dismissed with back.
		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？")
				.setCancelable(true)
				.setPositiveButton("下载",
						new WorkQuestionConfirmListener(this))
				.setNegativeButton("取消",
						new WorkQuestionDismissListener(this)).create()
				.show();
	}

	final void downloadAudio() {
		if (!StringUtils.isEmpty(question.getAudio())) {
			// 音频下载
			downloadAudioText.setText("下载中...");
			// playState is set before the request starts. The callback is given this fragment so
			// it can update the views when the transfer ends.
			playState = STATE_DOWNLOADING;

			String url = question.getAudio();
			String macid = AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode();

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(question.getAudio(), macid, true, true,
					new WorkQuestionDownloadCallBack(this));

		}
	}

	private void resetPlayerView() {
		// Formats duration as minutes and seconds, so before any preparation the label shows zero
		// time. The method also rewinds the seek bar and shows the play icon.
		Time time = new Time("GTM+8");
		time.set(duration);
		String dateString = time.format("%M:%S");
		// 加载音频播放区域
		audioTimeText.setText(String.valueOf(dateString));

		audioSeekBar.setProgress(0);
		audioPlayButton.setImageResource(R.drawable.b_player_play);
	}

	/**
	 * 重置playback
	 */
	private void resetPlayback() {

		// The countdown is paused here, not discarded, and then the state is set to idle.
		cancelProgressTimer();

		// 重置状态
		playState = 0;

		resetPlayerView();
	}

	/**
	 * 播放音频
	 */
	final void playAudio() {
		// There are three cases. A paused player that still exists resumes together with its
		// countdown. A missing player is created and prepared asynchronously, and onPrepared
		// starts it. A player that is already playing is left alone. When audio is set, the pause
		// icon and playState 1 are applied before the check.
		if (!StringUtils.isEmpty(question.getAudio())) {
			audioPlayButton.setImageResource(R.drawable.b_player_pause);

			// Audio focus is requested only when audioManager is first created.
			if (audioManager == null) {
				audioManager = (AudioManager) getActivity().getSystemService(
						Context.AUDIO_SERVICE);
				// 请求音频焦点
				audioManager.requestAudioFocus(this,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			}

			playState = 1;
			String path = AppConfig.AUDIO_CACHE_DIR + "/"
					+ question.getAudio().hashCode();

			// caching previous media player

			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				resumeProgressTimer();
				mediaPlayer.start();
			} else if (mediaPlayer == null) {
				try {
					if (path != null && new File(path).exists()) {

						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(getActivity(),
								Uri.fromFile(new File(path)));

						mediaPlayer.setOnPreparedListener(this);
						// prepareAsync returns at once; playback starts in onPrepared.
						mediaPlayer.prepareAsync();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	final void stopAudio() {
		// 重置状态，释放资源
		resetPlayback();

		// The view and state are reset first. The player is then paused if needed and released,
		// leaving mediaPlayer null so the next play starts a fresh preparation.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}

			mediaPlayer.release();
			mediaPlayer = null;

			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
			}

		}
	}

	/**
	 * 释放资源
	 */
	private void releasePlayer() {
		// Called from onError. Unlike stopAudio, it neither pauses first nor abandons audio focus.
		resetPlayback();

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 开启进度监听器
	 */
	private void initProgressTimer() {
		// Each preparation creates a new timer, and startProgressTimer runs it for the full
		// duration.
		progressTimer = new WorkQuestionPlaybackListener(this);
		startProgressTimer(duration);
	}

	private void startProgressTimer(long duration) {
		if (progressTimer != null) {
			progressTimer.startCountdown(duration);
		}
	}

	private void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.pauseCountdown();
		}
	}

	private void resumeProgressTimer() {
		if (progressTimer != null) {
			progressTimer.resumeCountdown();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// When the page is no longer visible to the user, the player is released the same way as
		// in onPause.
		if (!isVisibleToUser && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {

				mediaPlayer.pause();
			}

			mediaPlayer.release();
			mediaPlayer = null;

			resetPlayerView();
			playState = 0;

			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
			}

		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Regaining focus resumes playback and restores full volume after ducking to 0.1.
		// Permanent loss stops and releases the player. Transient loss pauses it and keeps it.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			playAudio();
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(1, 1);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			stopAudio();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.setVolume(0.1f, 0.1f);
			}

			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// The completion and error listeners are attached only after preparation. duration is read
		// after start, and it sets both the time label and the countdown.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.start();
		duration = mediaPlayer.getDuration();

		Time time = new Time("GTM+8");
		time.set(duration);
		String dateString = time.format("%M:%S");
		audioTimeText.setText(String.valueOf(dateString));

		initProgressTimer();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		stopAudio();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		releasePlayer();

		return false;
	}

	@Override
	protected void initView() {
	}

	/**
	 * Wraps a CountDownTimer so playback progress can pause and resume. Pausing cancels the timer;
	 * resuming starts a new one for remaining milliseconds, so whatever updates remaining must
	 * keep it current on each tick.
	 */
	abstract class ProgressTimer {
		long remaining;
		CountDownTimer countdown;

		public abstract void onCountdownTick(long millisUntilFinished);

		public abstract void onCountdownFinish();

		public void pauseCountdown() {
			// Needs an earlier startCountdown, because countdown is null until then.
			countdown.cancel();
		}

		/**
		 * Creates a new timer that ticks every 1000 ms over the given number of milliseconds and
		 * starts it.
		 */
		public void startCountdown(long duration) {
			/**
			 * 用于countdown记录，以得多次暂停功能
			 */
			countdown = new PlaybackCountDownTimer(this, duration, 1000);
			countdown.start();
		}

		public void stopCountdown() {
			countdown.cancel();
		}

		public void resumeCountdown() {
			// Restarts from the stored remaining time, not from the full duration.
			startCountdown(remaining);
		}
	}
}
