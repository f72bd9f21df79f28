/*
 * Placeholder panel shown in place of a page's content while it loads, fails or has nothing to
 * show. setErrorType takes one of the int codes and sets the panel's visibility, the image's
 * background, the message text and whether the spinner or the image shows. It records that code
 * for getErrorState. HIDE_LAYOUT hides the whole panel. setErrorMessage and setErrorImag can
 * override the text and image after a state is chosen.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.TDevice;

public class EmptyLayout extends LinearLayout{
	/**
	 * State codes passed to setErrorType; 5 and 6 are not defined here.
	 */
	public static final int HIDE_LAYOUT = 4;
	public static final int NETWORK_ERROR = 1;//网络类错误

	public static final int NETWORK_LOADING = 2;//正在加载中
	public static final int NODATA = 3;//没有数据

	public static final int NO_MESSAGE = 7;//没有消息
	public static final int NO_CLASSES = 8;//没有班级
	public static final int NO_HOMEWORK = 9;//没有作业
	public static final int NO_CURRICULUM = 10;//没有课程表
	public static final int NO_VIDEO = 11;//没有视频
	public static final int NO_POST = 12;//没有帖子

	private TextView errorText;
	private ProgressBar progressBar;
	private Context context;
	public ImageView img_error;
	/**
	 * Starts as HIDE_LAYOUT, but no constructor hides the view, so until setErrorType is called
	 * getErrorState can report hidden while the panel is visible.
	 */
	private int errorState = HIDE_LAYOUT;

	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Inflated with a null root and then added, so the layout root's own size params are not
	 * applied and addView supplies this LinearLayout's defaults.
	 */
	private void initViews() {
		View view = View.inflate(context, R.layout.layout_empty, null);
		img_error = (ImageView) view.findViewById(R.id.img_error);
		this.errorText = (TextView) view.findViewById(R.id.tv_error);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		addView(view);
	}

	public void setErrorMessage(String msg) {
		errorText.setText(msg);
	}

	/**
	 * Takes a string resource id, not a number to print.
	 */
	public void setErrorMessage(int msg) {
		errorText.setText(msg);
	}

	/**
	 * Sets the image source, while setErrorType sets the background, so a custom image and a
	 * state's background can both show at once.
	 */
	public void setErrorImag(int imgResource) {
		img_error.setImageResource(imgResource);
	}

	public int getErrorState() {
		return errorState;
	}

	/** 设置页面内容缺省时的提示方式 */
	public void setErrorType(int i) {
		// Resets to the common look first, so each case changes only what differs: panel visible,
		// image shown, spinner hidden.
		this.setVisibility(View.VISIBLE);
		img_error.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// A code with no case leaves the reset look in place and keeps the previous errorState.
		switch (i) {
		case HIDE_LAYOUT:
			errorState = HIDE_LAYOUT;
			// Applied after the reset, so HIDE_LAYOUT always ends with the panel gone.
			this.setVisibility(View.GONE);
			break;
		case NETWORK_ERROR:// 显示网络连接问题，点击刷新
			errorState = NETWORK_ERROR;
			// The same code gives two looks: with internet it shows the load-error text and image,
			// without it the network-error ones.
			if (TDevice.hasInternet()) {
				errorText.setText(R.string.error_view_load_error_click_to_refresh);
				img_error.setBackgroundResource(R.drawable.pagefailed_bg);
			} else {
				errorText.setText(R.string.error_view_network_error_click_to_refresh);
				img_error.setBackgroundResource(R.drawable.page_icon_network);
			}
			break;
		case NETWORK_LOADING:// 正在加载中
			errorState = NETWORK_LOADING;
			// The only state that shows the spinner, and it hides the image in its place.
			progressBar.setVisibility(View.VISIBLE);
			img_error.setVisibility(View.GONE);
			errorText.setText(R.string.error_view_loading);
			break;
		case NODATA:// 显示没有数据的界面
			errorState = NODATA;
			img_error.setBackgroundResource(R.drawable.page_icon_empty);
			errorText.setText(R.string.error_view_no_data);
			break;
		case NO_MESSAGE:// 没有消息
			errorState = NO_MESSAGE;
			img_error.setBackgroundResource(R.drawable.ic_no_message);
			errorText.setText(R.string.tip_no_message);
			break;
		case NO_CLASSES:// 没有班级
			errorState = NO_CLASSES;
			img_error.setBackgroundResource(R.drawable.ic_no_classes);
			errorText.setText(R.string.tip_no_classes);
			break;
		case NO_HOMEWORK:// 没有作业
			errorState = NO_HOMEWORK;
			img_error.setBackgroundResource(R.drawable.ic_no_work);
			errorText.setText(R.string.tip_no_homework);
			break;
		case NO_CURRICULUM:// 没有课程表
			errorState = NO_CURRICULUM;
			// Curriculum, video and post share the ic_no_work background with homework and differ
			// only in their text.
			img_error.setBackgroundResource(R.drawable.ic_no_work);
			errorText.setText(R.string.tip_no_curriculum);
			break;
		case NO_VIDEO:
			errorState = NO_VIDEO;
			img_error.setBackgroundResource(R.drawable.ic_no_work);
			errorText.setText(R.string.tip_no_video);
			break;
		case NO_POST:
			errorState = NO_POST;
			img_error.setBackgroundResource(R.drawable.ic_no_work);
			errorText.setText(R.string.tip_no_post);
			break;
		}
	}

}
