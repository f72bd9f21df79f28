/*
 * Shows the signed-in teacher's invite key under their name, copies the key to the clipboard on a
 * long press, and opens a ShareDialog with the key, a share text, the share URL and the user's
 * icon when the share button is tapped.
 */
package com.talroza.teacher.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.views.ShareDialog;

/**
 * 分享我的班级页面
 */
public class ShareMyClassActivity extends BaseActivity{

	UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_myclass);
		
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(R.string.txt_shareMyClass);
		hideRightButton();
		getViewById(R.id.btn_share, true);
		
		// Read once here and reused by the long-press copy and the share button alike.
		userInfo = AppContext.getUserInfo();
		setText(R.id.tv_teacherNumber, userInfo.getForTeacher().getInvitekey());
		setText(R.id.tv_teacherName, userInfo.getAlias()+"老师教学编号");
		
		((TextView) getViewById(R.id.tv_teacherNumber)).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// 将文本内容放到系统剪贴板里。 
				cm.setText(userInfo.getForTeacher().getInvitekey());
				showToast("已复制教学班编号");
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_share:
			umengEvent("fenxiangbanji");
			String shareContent = userInfo.getForTeacher().getInvitekey()+","+getString(R.string.share_myClass);
			new ShareDialog(ShareMyClassActivity.this, shareContent, userInfo.getForTeacher().getShareUrl(),userInfo.getIcon()).show();
			break;

		default:
			break;
		}
	}
}
