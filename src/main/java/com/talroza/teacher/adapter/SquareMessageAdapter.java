/*
 * Binds MessageInfo entries into rows of adapter_square_msg_item through CommonAdapter's convert
 * hook, and opens the sender's profile when the avatar is tapped. Each row shows the sender with a
 * teacher badge, the message with emoticons and its time, then either the referred post's text or
 * its picture. A play marker appears when the link mentions video. The avatar's tag holds the row
 * position, which onClick uses to look up the entry in mList.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.MessageInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.CircleImageView;

import java.util.List;

public class SquareMessageAdapter extends CommonAdapter<MessageInfo>{

    public SquareMessageAdapter(Context context, List<MessageInfo> datas) {
	super(context, R.layout.adapter_square_msg_item, datas);
    }
    
    @Override
    public void convert(ViewHolder holder, final MessageInfo t, int position) {
		CircleImageView iv_avatar = holder.getView(R.id.iv_user_icon);
		holder.setImageUrl(R.id.iv_user_icon, t.getUser().getIcon(),ImageLoaderUtil.IMG_HEAD);
		// Role 3 marks a teacher; only that role gets the badge, and onClick uses the same test.
		if (t.getUser().getRole()==3) {
			holder.getView(R.id.iv_techer_v).setVisibility(View.VISIBLE);
		}else {
			holder.getView(R.id.iv_techer_v).setVisibility(View.GONE);
		}
		holder.setText(R.id.tv_user_name, t.getUser().getAlias());
		TextView tv_message_content = holder.getView(R.id.tv_message_content);
		TextView tv_recent_post = holder.getView(R.id.tv_first_post);
		ImageView img_play = holder.getView(R.id.ic_video_play);
		
		// The tag holds the position, not the entry, so onClick reads the entry from mList at tap
		// time.
		iv_avatar.setTag(position);
		iv_avatar.setOnClickListener(this);
		
		tv_message_content.setText(SmileUtils.getSmiledText(mContext, t.getMesage().trim() + ""), BufferType.SPANNABLE);
			
		holder.setText(R.id.tv_message_date, StringUtils.friendly_time(t.getCtime()));
		
		// Without a picture, the row shows the referred message as text instead. The play icon's
		// final visibility is set by the url check below.
		if (StringUtils.isEmpty(t.getPic())) {
			holder.getView(R.id.iv_pic).setVisibility(View.GONE);
			holder.getView(R.id.ic_video_play).setVisibility(View.GONE);
			tv_recent_post.setVisibility(View.VISIBLE);
			tv_recent_post.setText(SmileUtils.getSmiledText(mContext, t.getReferMesage().trim() + ""), BufferType.SPANNABLE);
			
		}else {
			holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
			tv_recent_post.setVisibility(View.GONE);
			holder.setImageUrl(R.id.iv_pic, t.getPic());
		}
		// This is a plain substring test: any url containing "video" shows the play marker.
		if (!StringUtils.isEmpty(t.getUrl()) && t.getUrl().contains("video")) {
			img_play.setVisibility(View.VISIBLE);
		}else {
			img_play.setVisibility(View.GONE);
		}
    }
    
    @Override
    public void onClick(View view) {
    	// The parent's handling runs first, before the avatar case.
    	super.onClick(view);
    	// Every view routed here must carry an Integer tag, or this cast fails.
    	int  position = (Integer) view.getTag();
    	MessageInfo gradEntity = mList.get(position);
		switch (view.getId()) {

		case R.id.iv_user_icon:
			Intent intent = new Intent();
			//判断是老师还是学生
			if (gradEntity.getUser().getRole() == 3) {
				// A teacher's page gets only the id as a string, while the student page gets the
				// whole user object.
				intent.setClass(mContext, TeacherCenter.class);
				intent.putExtra("id", gradEntity.getUser().getId()+"");
			}else {
				intent.setClass(mContext, StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo", gradEntity.getUser());
			}
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
    }

	
	
}
