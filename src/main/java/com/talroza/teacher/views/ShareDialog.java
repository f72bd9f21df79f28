/*
 * Bottom-anchored dialog offering WeChat, WeChat Moments and Sina Weibo sharing, plus delete or
 * report for a video or blackboard item. A non-empty videoId marks a video, otherwise a
 * blackboardId other than -1 marks a blackboard. authorId selects delete for the current user and
 * report for anyone else. Delete opens a confirmation dialog with this dialog as its listener, and
 * its confirm click returns through onClick to send the request. ShareDialogDeleteListener and
 * ShareDialogReportListener handle the responses and read videoId, blackboardId and context from
 * here.
 */
package com.talroza.teacher.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ShareUtil;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Only the first constructor sets this. The others leave it at 0, which makes onClick share
	 * title, content and imageUrl instead.
	 */
	private int shareMode;
	private String title;
	private String content;
	private String imageUrl;
	/**
	 * Package-private so the delete listener can read it. A non-empty value marks the item as a
	 * video and takes priority over blackboardId.
	 */
	String videoId;
	/**
	 * -1 means no blackboard item. Only the blackboard constructor sets any other value.
	 */
	int blackboardId = -1;
	private int authorId;
	Context context;
	/**
	 * Kept so the confirm click can check the confirmation is still showing before deleting.
	 */
	private Dialog confirmDialog;

	public ShareDialog(Context context, int shareMode) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.shareMode = shareMode;
	}

	public ShareDialog(Context context, String title, String content) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.content = content;
	}
	
	public ShareDialog(Context context, String title, String content,String pic) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.imageUrl = pic;
	}

	/**
	 * 黑板分享使用
	 */
	public ShareDialog(Context context, String title, String imageUrl,
			String content, int id, int authorId) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		// In this constructor the second string is the image URL and the third is the content, the
		// reverse of the video constructor's order.
		this.imageUrl = imageUrl;
		this.content = content;
		this.blackboardId = id;
		this.authorId = authorId;
	}

	/**
	 * 微课分享使用
	 */
	public ShareDialog(Context context, String title, String content,
			String imageUrl, String videoId, int authorId) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.videoId = videoId;
		this.authorId = authorId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		Window w = ShareDialog.this.getWindow();
		// Pins the window to the bottom edge at full width and content height, using
		// dialg_anim_style for its window animations.
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.dialg_anim_style);
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setupButtons();
	}

	private void setupButtons() {
		findViewById(R.id.btn_share_weixin).setOnClickListener(this);
		findViewById(R.id.btn_share_friends).setOnClickListener(this);
		findViewById(R.id.btn_share_sina).setOnClickListener(this);
		// Delete and report get click listeners only for a video or blackboard item; plain shares
		// set up neither here.
		if (!StringUtils.isEmpty(videoId) || blackboardId != -1) {
			if (AppContext.isMySelf(authorId)) {
				findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_delete).setOnClickListener(this);
			} else {
				findViewById(R.id.btn_report).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_report).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// name stays null for every button that does not share, which skips the sharing block
		// below.
		String name = null;
		Platform platform = null;
		// The SDK is initialised on each click, before any platform object is created.
		ShareSDK.initSDK(context);
		switch (v.getId()) {
		case R.id.btn_share_weixin:
			name = Wechat.NAME;
			platform = new Wechat(context);
			break;
		case R.id.btn_share_friends:
			name = WechatMoments.NAME;
			platform = new WechatMoments(context);
			break;
		case R.id.btn_share_sina:
			name = SinaWeibo.NAME;
			platform = new SinaWeibo(context);
			break;
		case R.id.btn_delete:
			// The confirmation text depends on whether the item is a video or a blackboard.
			String msg = !StringUtils.isEmpty(videoId) ? context
					.getString(R.string.dialog_is_video_delete) : context
					.getString(R.string.dialog_is_blackboard_delete);
			// This dialog is passed as the click listener, and the btn_confirm case below handles
			// the confirm click when it arrives here.
			confirmDialog = DialogUtil.showTextDialog(context, msg,
					R.drawable.icon_clear, this);
			break;
		case R.id.btn_confirm:
			// Deletes only while the confirmation is showing, so a confirm click after it has
			// closed does nothing.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				delete();
				confirmDialog.dismiss();
			}
			break;
		case R.id.btn_report:
			reportContent();
			break;
		default:
			break;
		}
		if (name != null) {
			// Example: a dialog built with shareMode 2 shares by mode alone. One built from title
			// and content has mode 0 and shares those fields, adding the true flag when videoId is
			// set.
			if (shareMode != 0) {
				new ShareUtil(context, name, platform, shareMode).share();
			} else {
				if (!StringUtils.isEmpty(videoId)) {
					new ShareUtil(context, name, platform, title, content,
							imageUrl, true).share();
				} else {
					new ShareUtil(context, name, platform, title, content,
							imageUrl).share();
				}
			}
		}
		// Runs after every click, including the delete click that has just opened the
		// confirmation.
		dismiss();
	}

	/**
	 * Sends a GET to the video or blackboard delete address, with the item's id as the id query
	 * parameter. ShareDialogDeleteListener handles the result.
	 */
	private void delete() {
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		String addr;
		if (!StringUtils.isEmpty(videoId)) {
			addr = AppConfig.URL_VIDEO_DELETE;
			params.addQueryStringParameter("id", videoId);
		} else {
			addr = AppConfig.URL_BLACKBOARD_DELETE;
			// Converts the int to its decimal string, so 42 becomes "42".
			params.addQueryStringParameter("id", blackboardId + "");
		}
		httpUtil.send(HttpMethod.GET, addr, params,
				new ShareDialogDeleteListener(this));
	}

	/**
	 * Builds the same request as delete, but sends it to the report addresses, with results going
	 * to ShareDialogReportListener.
	 */
	private void reportContent(){
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		String addr;
		if (!StringUtils.isEmpty(videoId)) {
			addr = AppConfig.URL_VIDEO_REPORT;
			params.addQueryStringParameter("id", videoId);
		} else {
			addr = AppConfig.URL_BLACKBOARD_REPORT;
			params.addQueryStringParameter("id", blackboardId + "");
		}
		httpUtil.send(HttpMethod.GET, addr, params,
				new ShareDialogReportListener(this));
	}
}
