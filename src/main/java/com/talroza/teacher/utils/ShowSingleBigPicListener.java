/*
 * Opens the ShowBigImageList screen for one image when the bound view is clicked, passing the URL
 * as a one-item list under the PICS extra so the viewer handles it like a gallery.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.teacher.activitys.ShowBigImageList;

import java.util.ArrayList;

/**
 * 点击大图片，单张图片显示监听器
 * @des 单张大图片显示监听器
 * @param url 图片路径
 * @param context 需要转到大图片显示的界面context
 *
 */
public class ShowSingleBigPicListener implements View.OnClickListener{
	
	private String url;
	private Context context;
	public ShowSingleBigPicListener(String url, Context context) {
		this.url = url;
		this.context =context;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		ArrayList<String> list = new ArrayList<String>();
		list.add(url);
		intent.putStringArrayListExtra("PICS", list);
		context.startActivity(intent);
	}
}
