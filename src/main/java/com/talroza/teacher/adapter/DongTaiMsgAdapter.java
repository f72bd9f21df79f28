/*
 * Binds each DongTaiMsgInfo to a row of the adapter_dongtaimsg_item layout and sends taps on that
 * row to other screens. convert fills in the avatar, name, friendly time, emoji-rendered content
 * and quoted content, circle name and pictures. It then registers this adapter as the click
 * handler for four views, passing the row position each time. onClick turns that position back
 * into the list item, rebuilds a UserInfo from the message's flat user fields, and picks a target
 * activity by the clicked view's id.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.PostListActivity;
import com.talroza.teacher.activitys.PostReplyActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.DongTaiMsgInfo;
import com.talroza.teacher.bean.PostReplyInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

public class DongTaiMsgAdapter extends CommonAdapter<DongTaiMsgInfo> implements View.OnClickListener{

	public DongTaiMsgAdapter(Context context, List<DongTaiMsgInfo> datas) {
		super(context, R.layout.adapter_dongtaimsg_item, datas);
	}
	
	@Override
	public void convert(ViewHolder holder, DongTaiMsgInfo item, int position) {
		holder.setImageUrl(R.id.img_head_icon, item.getUserIcon(),ImageLoaderUtil.IMG_HEAD);
		holder.setText(R.id.tv_userName, item.getUserName());
		holder.setText(R.id.tv_time, StringUtils.friendly_time(item.getSubTime()));
		
		// The badge shows only for role 3. Both branches set visibility because a recycled row may
		// still carry the other state.
		if(item.getUserRole()==3){
			holder.setViewVisiable(R.id.icon_authentication, View.VISIBLE);
		}else{
			holder.setViewVisiable(R.id.icon_authentication,View.GONE);
		}
		TextView btnChatView=holder.getView(R.id.tv_content);
		btnChatView.setText(SmileUtils.getSmiledText(mContext, item.getContent()+""), TextView.BufferType.SPANNABLE);
		TextView replyView=holder.getView(R.id.tv_contentReply);
		replyView.setText(SmileUtils.getSmiledText(mContext, item.getReferContent()+""), TextView.BufferType.SPANNABLE);
		holder.setText(R.id.tv_circleName, item.getCircleName());
		ViewUtil.setPostReplyData(mContext,holder, null,item.getPics());
		// onClick casts the tapped view's tag to the row position, so it relies on setOnclick
		// recording the position passed here.
		holder.setOnclick(R.id.img_head_icon, position, this);
		holder.setOnclick(R.id.btnChat, position, this);
		holder.setOnclick(R.id.tv_reply, position, this);
		holder.setOnclick(R.id.tv_circleName, position, this);
	}
	@Override
	public void onClick(View v) {
		int position=(Integer)v.getTag();
		DongTaiMsgInfo dynamicPostMsgInfo=mList.get(position);
		// A UserInfo is assembled from the message's own fields so that the avatar, chat and reply
		// cases can hand a user object to the next screen.
		UserInfo mUserInfo=new UserInfo();
		mUserInfo.setId(dynamicPostMsgInfo.getUserId());
		mUserInfo.setIcon(dynamicPostMsgInfo.getUserIcon());
		mUserInfo.setAlias(dynamicPostMsgInfo.getUserName());
		mUserInfo.setHuanxinId(dynamicPostMsgInfo.getHuanxinId());
		mUserInfo.setRole(dynamicPostMsgInfo.getUserRole());
		switch (v.getId()) {
		case R.id.img_head_icon:
			Intent intent = null;
			// Role 3 opens TeacherCenter with the id as a string, and role 1 opens
			// StudentPersonalActivity with the whole UserInfo. Any other role leaves intent null,
			// so nothing starts.
			if (mUserInfo.getRole() == 3) {
				intent = new Intent(mContext, TeacherCenter.class);
				intent.putExtra("id", mUserInfo.getId()+"");
			} else if (mUserInfo.getRole() == 1) {
				intent = new Intent(mContext, StudentPersonalActivity.class);
				Bundle bundle=new Bundle();
    			bundle.putSerializable("intent_userinfo", mUserInfo);
    			intent.putExtras(bundle);
			}
			if(intent!=null){
				mContext.startActivity(intent);
			}

			break;
		case R.id.btnChat:
			Intent chatIntent = new Intent(mContext, ChatActivity.class);
			chatIntent.putExtra("huanxin", mUserInfo);
			mContext.startActivity(chatIntent);
			break;
		case R.id.tv_circleName:
			Intent intent1 = new Intent(mContext,PostListActivity.class);
	        // The circle screen receives a CircleInfo holding only the id and name copied from the
	        // message.
	        CircleInfo mCircleInfo=new CircleInfo();
	        mCircleInfo.setId(dynamicPostMsgInfo.getCircleId());
	        mCircleInfo.setName(dynamicPostMsgInfo.getCircleName());
			intent1.putExtra("CircleInfo",mCircleInfo);
			mContext.startActivity(intent1);
			break;
		case R.id.tv_reply:
			Intent intent2 = new Intent(mContext,PostReplyActivity.class);
			// The reply target carries the message id, with the rebuilt sender as its user.
			PostReplyInfo mRelyInfo=new PostReplyInfo();
			mRelyInfo.setId(dynamicPostMsgInfo.getId());
			mRelyInfo.setUser(mUserInfo);
			intent2.putExtra("PostReplyInfo",mRelyInfo);
			mContext.startActivity(intent2);
			break;
		default:
			break;
		}
		
	}

}
