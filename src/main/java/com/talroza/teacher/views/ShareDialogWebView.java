/*
 * Bottom-anchored dialog for a web page. It offers WeChat, WeChat Moments and Sina Weibo sharing,
 * copying url to the clipboard, and opening openLink in a browser. The share buttons pass
 * shareTitle and url to ShareUtil, while copy and open act directly and set no platform. Every
 * click ends by dismissing the dialog.
 */
package com.talroza.teacher.views;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.ShareUtil;

/**
 * 分享对话框
 */
public class ShareDialogWebView extends Dialog implements View.OnClickListener {

	private Context context;
	private String shareTitle;
	/**
	 * Shared and copied address. openLink is kept apart and is used only for the browser intent.
	 */
	private String url;
	/**
	 * Parsed with Uri.parse when the open button is clicked. A null here would make the parse
	 * fail.
	 */
	private String openLink;

	public ShareDialogWebView(Context context, String shareTitle, String url,String openLink) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.shareTitle = shareTitle;
		this.url = url;
		this.openLink = openLink;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sharewebview);
		Window w = ShareDialogWebView.this.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.dialg_anim_style);
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setupButtons();
	}

	private void setupButtons() {
		findViewById(R.id.btn_share_weixin).setOnClickListener(this);
		findViewById(R.id.btn_share_friends).setOnClickListener(this);
		findViewById(R.id.btn_share_sina).setOnClickListener(this);
		
		findViewById(R.id.btn_copyurl).setOnClickListener(this);
		findViewById(R.id.btn_openurl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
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
		case R.id.btn_copyurl:
			//复制链接
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			// Puts url on the system clipboard as plain text, replacing whatever was there.
			cmb.setText(url); 
			Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_openurl:
			//用浏览器打开网页
			Uri uri = Uri.parse(openLink);  
		    // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
		    // which is not set here, so the context given to the constructor should be an
		    // Activity. If no app handles the link, startActivity throws
		    // ActivityNotFoundException.
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		    context.startActivity(intent);
			
			break;
		default:
			break;
		}
		// Only the three share buttons set name, so copy and open skip sharing.
		if (name != null) {

			new ShareUtil(context, name, platform, shareTitle, url).share();
		}
		// Runs for every button, so the dialog closes after copying or opening as well as after
		// sharing.
		dismiss();
	}

}
