package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.CommonUtils;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * Chat list rows. The last message and unread count come from the Easemob conversation for each
 * user's huanxinId.
 */
public class MyMessageAdapter extends CommonAdapter<UserInfo> implements View.OnClickListener{

	public MyMessageAdapter(Context context, List<UserInfo> list) {
		super(context, R.layout.adapter_mymessage_item, list);
	}

	@Override
	public void convert(ViewHolder holder, UserInfo info, int position) {
		ImageView iv_head = holder.getView(R.id.iv_head);
		iv_head.setTag(position);
		iv_head.setOnClickListener(this);
		holder.setText(R.id.tv_userName, info.getAlias());
		holder.setImageUrl(R.id.iv_head, info.getIcon(),ImageLoaderUtil.IMG_HEAD);
		if (info.getHomeworkCategory()!=null) {
			holder.setText(R.id.tv_subject, info.getHomeworkCategory().getName()+"");
		}
		// The message, badge and time are cleared first. A conversation with no last message then
		// leaves a recycled row blank instead of showing another user's text.
		TextView tv_msg = holder.getView(R.id.tv_lastMsg);
		tv_msg.setText("");
		holder.setViewVisiable(R.id.tv_count, View.GONE);
		holder.setText(R.id.tv_time, "");
		

		EMConversation conversation = EMChatManager.getInstance().getConversation(info.getHuanxinId());
		EMMessage lastMsg = conversation.getLastMessage();
		
		if (lastMsg != null) {
			String strMsg = CommonUtils.getMessageDigest(lastMsg, mContext);
			tv_msg.setText(SmileUtils.getSmiledText(mContext, strMsg), TextView.BufferType.SPANNABLE);
			holder.setText(R.id.tv_time, StringUtils.friendly_time(conversation.getLastMessage().getMsgTime()));
			//显示/隐藏红点
			if (conversation.getUnreadMsgCount() > 0) {
				holder.setText(R.id.tv_count, String.valueOf(conversation.getUnreadMsgCount()));
				holder.setViewVisiable(R.id.tv_count, View.VISIBLE);
			} else {
				holder.setViewVisiable(R.id.tv_count, View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in convert.
		int position = (Integer) v.getTag();
		UserInfo item = getItem(position);
		Intent intent=new Intent();
		// Role 3 opens TeacherCenter and role 1 opens the student page. Any other role does
		// nothing on tap.
		if (item.getRole()==3) {
			intent.setClass(mContext,TeacherCenter.class);
			intent.putExtra("id", item.getId() + "");
			mContext.startActivity(intent);
		}else if(item.getRole()==1){
			intent.setClass(mContext,StudentPersonalActivity.class);
    		Bundle bundle=new Bundle();
    		bundle.putSerializable("intent_userinfo", item);
    		intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

    
}
