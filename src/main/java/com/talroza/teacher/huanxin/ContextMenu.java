/*
 * Activity shown as a chat message's context menu: onCreate picks a layout from the message type
 * ordinal in the intent and keeps the list position, an unhandled touch finishes it, and each
 * action handler returns that position with its own result code, from 1 for copy to 6 for toCloud.
 */
package com.talroza.teacher.huanxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.easemob.chat.EMMessage;

public class ContextMenu extends BaseActivity{

	private int position;
	@Override
	protected void initView() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断消息类型 设置不同的布局文件
		EMMessage.Type itemtype = EMMessage.Type.TXT;
		// The type extra is compared with EMMessage.Type ordinals, so the sender must pass
		// ordinal() values; any other value, including -1 when the extra is missing, sets no
		// content view.
		int type = getIntent().getIntExtra("type", -1);
		
		if(type == itemtype.ordinal()){
			setContentView(R.layout.context_menu_for_text);
		}else if(type == EMMessage.Type.IMAGE.ordinal()){
			setContentView(R.layout.context_menu_for_image);
		}else if(type == EMMessage.Type.VOICE.ordinal()){
			setContentView(R.layout.context_menu_for_voice);
		}else if(type == EMMessage.Type.VIDEO.ordinal()){
			setContentView(R.layout.context_menu_for_video);
		}
		// When the intent has no position, -1 is handed back to the caller unchanged.
		position = getIntent().getIntExtra("position", -1);
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	
	
	 public void copy(View view){
		 setResult(1, new Intent().putExtra("position", position));
		 finish();
	 }
	 
	 public void delete(View view){
		 setResult(2, new Intent().putExtra("position", position));
		 finish();
	 }
	 
	 public void forward(View view){
		 setResult(3, new Intent().putExtra("position", position));
		 finish();
	 }
	 
	 public void open(View view){
		 setResult(4, new Intent().putExtra("position", position));
		 finish();
	 }
	 
	 public void download(View view){
		 setResult(5, new Intent().putExtra("position", position));
		 finish();
	 }
	 
	 public void toCloud(View view){
		 setResult(6, new Intent().putExtra("position", position));
		 finish();
	 }
}
