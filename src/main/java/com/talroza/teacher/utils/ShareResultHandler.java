/*
 * Shows a toast for each share code from the action listener: 996 share failed, 997 share
 * succeeded, 998 authorisation failed, 999 authorisation succeeded. Other codes are ignored.
 */
package com.talroza.teacher.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

class ShareResultHandler extends Handler {
	
	final ShareUtil shareUtil;
	
	ShareResultHandler(ShareUtil shareUtil){
		this.shareUtil = shareUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 996:
			Toast.makeText(shareUtil.context, "分享失败", Toast.LENGTH_SHORT)
					.show();
			break;
		case 997:
			Toast.makeText(shareUtil.context, "分享成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 998:
			Toast.makeText(shareUtil.context, "认证失败", Toast.LENGTH_SHORT)
					.show();
			break;
		case 999:
			Toast.makeText(shareUtil.context, "认证成功", Toast.LENGTH_SHORT)
					.show();
			// The platform comes from the 999 message; after authorisation only Sina Weibo and QQ
			// go on to share, with parameters built for the selected platform name.
			Platform platform = (Platform) msg.obj;
			// platformName must be non-null, or equals throws here.
			if (shareUtil.platformName.equals(SinaWeibo.NAME) || shareUtil.platformName.equals(QQ.NAME)) {
				platform.share(shareUtil.createShareParams(shareUtil.platformName));
			}
			break;
		default:
			break;
		}
	}

}
