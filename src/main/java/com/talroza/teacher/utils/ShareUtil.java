/*
 * Shares text, a link and an image to Sina Weibo, WeChat or WeChat Moments through ShareSDK. A
 * constructor stores the content and initialises the SDK; share() then builds platform-specific
 * parameters and either shares at once or, for Weibo without a valid session, starts authorisation
 * instead. The text comes either from the constructor arguments or, when a share type is given,
 * from a string resource chosen by that type. Results are reported through a ShareActionListener
 * registered on the platform and a ShareResultHandler created with this instance.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.lidroid.xutils.util.LogUtils;

public class ShareUtil {

	/**
	 * Share types for the four-argument constructor; each picks a fixed text resource in
	 * createShareParams, while 0 or any other value keeps the text passed to a constructor.
	 */
	public static final int SHARE_APP = 1;//分享app
	public static final int SHARE_MYCLASS = 2;//分享开课
	public static final int SHARE_CURRICULUM_DETAIL = 3;//老师分享课程详情 
	public static final int SHARE_SUBMIT_CURRICULUM = 4;//教师提交课程 
	private int shareType = 0;
	String platformName = null;
	/**
	 * Only building Weibo parameters sets this to true, so createShareParams must run before
	 * share() reads it.
	 */
	private boolean needsAuthorize = false;
	private String shareText;
	private String shareUrl;
	private String imageUrl;
	private boolean withSlogan;
	private Platform platform;
	Context context;
	private static final int MSG_SHARE_DONE = 999;
	private static final int MSG_SHARE_CANCEL = 998;
	private static final int MSG_SHARE_ERROR = 997;
	private static final int MSG_SHARE_START = 996;
	Handler shareHandler = new ShareResultHandler(this);

	/**
	 * withSlogan is read only for WeChat, where it adds a slogan to the description line.
	 */
	public ShareUtil(Context context, String platformName, Platform platform, String shareText, String shareUrl, String imageUrl, boolean withSlogan) {
		this.context = context;
		this.platform = platform;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.withSlogan = withSlogan;
		this.platformName = platformName;
		ShareSDK.initSDK(context);
	}

	public ShareUtil(Context context, String platformName, Platform platform, String shareText, String shareUrl, String imageUrl) {
		this.context = context;
		this.platform = platform;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.platformName = platformName;
		ShareSDK.initSDK(context);
	}

	public ShareUtil(Context context, String platformName, Platform platform, String shareText, String shareUrl) {
		this.context = context;
		this.platform = platform;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.platformName = platformName;
		ShareSDK.initSDK(context);
	}

	/**
	 * Callers should pass one of the four share types here, since otherwise shareText stays null
	 * when createShareParams rewrites it.
	 */
	public ShareUtil(Context context, String platformName, Platform platform, int shareType) {
		this.context = context;
		this.platform = platform;
		this.shareType = shareType;
		this.platformName = platformName;
		ShareSDK.initSDK(context);
	}

	/** 快速分享 */
	public void share() {
		// The parameters are built first because building them is what sets needsAuthorize for
		// Weibo.
		Platform.ShareParams sp = createShareParams(platformName);
		platform.SSOSetting(false);
		if (needsAuthorize) {
			// For Weibo with a valid session the share goes out; otherwise only authorize() is
			// called and nothing is shared in this call.
			if (platform.isValid()) {
				platform.share(sp);
			} else {
				platform.authorize();
			}
		} else {
			platform.share(sp);
		}
		// 设置分享事件回调
		platform.setPlatformActionListener(new ShareActionListener(this));
	}

	/** 获取分享参数，区分不同平台的操作 */
	final Platform.ShareParams createShareParams(String platformName) {
		/** 分享的文字集合 */
		switch (shareType) {
		case SHARE_APP:
			shareText = context.getResources().getString(R.string.share_app);
			break;
		case SHARE_MYCLASS:
			shareText = context.getResources().getString(R.string.share_myClass);
			break;
		case SHARE_CURRICULUM_DETAIL:
			shareText = context.getResources().getString(R.string.share_curriculum_detail);
			break;
		case SHARE_SUBMIT_CURRICULUM:
			shareText = context.getResources().getString(R.string.share_submit_curriculum);
			break;
		default:
			break;
		}
		// The B_K_Z placeholder in resource text becomes a hash sign, e.g. B_K_ZtopicB_K_Z becomes
		// #topic#.
		shareText = shareText.replaceAll("B_K_Z", "#");
		LogUtils.d("shareText==" + shareText);
		LogUtils.d("shareUrl==" + shareUrl);
		LogUtils.d("imageUrl==" + imageUrl);
		Platform.ShareParams sp = null;
		if (platformName.equals(SinaWeibo.NAME)) {
			needsAuthorize = true; //是否需要授权
			/** 新浪微博 */
			SinaWeibo.ShareParams sw = new SinaWeibo.ShareParams();
			// Longer texts are cut to 137 characters plus three dots, so a 200-character text
			// becomes exactly 140 before the link is appended.
			if (shareText.length() > 140) {
				shareText = shareText.substring(0, 140 - 3) + "...";
			}
			if (shareUrl != null) {
				sw.setText(shareText + shareUrl);
			} else {
				// Without a share link, the site's home page is appended instead.
				sw.setText(shareText + "http://www.tutor-app.example");
			}
			if (imageUrl != null) {
				sw.setImageUrl(imageUrl);
			} else {
				// Without an image URL, a local image path from AppConfig is used; the WeChat
				// branches fall back the same way.
				sw.setImagePath(AppConfig.IMAGE_SHARESINAPATH);
			}
			sp = sw;
		} else if (platformName.equals(Wechat.NAME)) {
			/** 微信 */
			Wechat.ShareParams sw = new Wechat.ShareParams();
			// WeChat shares go out as web-page cards: the share text becomes the title, and the
			// description names the app.
			sw.setShareType(Platform.SHARE_WEBPAGE);
			sw.setTitle(shareText);
			if (withSlogan) {
				sw.setText("来自：" + context.getString(R.string.app_name) + "," + "感受一下什么叫别人家的老师");
			} else {
				sw.setText("来自：" + context.getString(R.string.app_name));
			}

			if (shareUrl != null) {
				sw.setUrl(shareUrl);
			} else {
				sw.setUrl("http://www.tutor-app.example");
			}

			if (imageUrl != null) {
				sw.setImageUrl(imageUrl);
			} else {
				sw.setImagePath(AppConfig.IMAGE_SHARESINAPATH);
			}
			sp = sw;
		} else if (platformName.equals(WechatMoments.NAME)) {
			/** 朋友圈 */
			WechatMoments.ShareParams sw = new WechatMoments.ShareParams();
			sw.setShareType(Platform.SHARE_WEBPAGE);
			sw.setTitle(shareText);
			// Moments always uses this fixed description, whatever withSlogan says.
			sw.setText("学习派，780万考生的选择。");
			if (shareUrl != null) {
				sw.setUrl(shareUrl);
			} else {
				sw.setUrl("http://www.tutor-app.example");
			}
			if (imageUrl != null) {
				sw.setImageUrl(imageUrl);
			} else {
				sw.setImagePath(AppConfig.IMAGE_SHARESINAPATH);
			}
			sp = sw;
		}
		// Stays null for any platform name other than the three handled above.
		return sp;
	}
}
