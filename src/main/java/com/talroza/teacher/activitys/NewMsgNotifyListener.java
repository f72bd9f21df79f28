/*
 * Saves the new-message notification switch: each check change writes its boolean to AppContext
 * under the key "sp_new_msg_notigy".
 */
package com.talroza.teacher.activitys;

import android.widget.CompoundButton;

import com.talroza.teacher.app.AppContext;

class NewMsgNotifyListener implements CompoundButton.OnCheckedChangeListener{
	final GroupMembersActivity activity;

	NewMsgNotifyListener(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppContext.set("sp_new_msg_notigy", isChecked);
	}
	
}
