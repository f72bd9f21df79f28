/*
 * Binds video reply rows and sends taps on an avatar to a profile screen. convert fills in the
 * name, friendly time and avatar, and shows the VIP badge only for role 3. It renders the content
 * through SmileUtils, and when the reply refers to another one it adds a "回复 alias：" prefix with
 * the alias colored pink. Each avatar is tagged with its row position and uses this adapter as its
 * click listener, so onClick finds the reply in mList by that tag.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.VideoReplyInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;

import java.util.List;

/**
 * 视频回复
 */
public class VideoReplyAdapter extends CommonAdapter<VideoReplyInfo> implements  View.OnClickListener {
	public VideoReplyAdapter(Context context, List<VideoReplyInfo> infos) {
		super(context, R.layout.adapter_video_reply_item, infos);
	}

	@Override
	public void convert(ViewHolder holder, VideoReplyInfo info,int position) {
		ImageView userIcon = holder.getView(R.id.iv_user_icon);
		ImageView vipFlagView = holder.getView(R.id.iv_vip);
		TextView replyContentView = holder.getView(R.id.tv_reply_content);
		holder.setText(R.id.tv_user_name, info.getUser().getAlias());
		holder.setText(R.id.tv_reply_time, StringUtils.friendly_time(info.getSubTime()));
		ImageLoaderUtil.loadImg(info.getUser().getIcon(), userIcon,ImageLoaderUtil.IMG_HEAD);
		// Role 3 both shows the badge here and picks the teacher page in onClick.
		if(info.getUser().getRole()==3){
			vipFlagView.setVisibility(View.VISIBLE);
		}else{
			vipFlagView.setVisibility(View.GONE);
		}
		if(info.getRefer()==null){
			Spannable span = SmileUtils.getSmiledText(mContext, info.getContent()+"");
			replyContentView.setText(span, TextView.BufferType.SPANNABLE);
		}else{
			Spannable span = SmileUtils.getSmiledText(mContext, "回复 "+info.getRefer().getUser().getAlias()+"："+info.getContent());
			// The span starts at index 2, just after "回复 ", and ends at 2 plus the alias length
			// plus 1, so it covers the alias and the full-width colon. For alias "Ann" it colors
			// indices 2 to 5, "Ann：". With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of
			// the span also takes the color.
			span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink)), 2, 2+info.getRefer().getUser().getAlias().length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			replyContentView.setText(span, TextView.BufferType.SPANNABLE);
		}
		// The position tag is what onClick casts back to Integer to find the reply.
		userIcon.setTag(position);
		userIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer position set in convert. The switch acts only on the avatar
		// id.
		int positon= (Integer) v.getTag();
		VideoReplyInfo info=mList.get(positon);
		switch (v.getId()){
			case R.id.iv_user_icon:
				//跳转到个人详情页
				Intent intent;
				// Role 3 opens TeacherCenter with the user id passed as a String extra. Any other
				// role opens StudentPersonalActivity with the whole user object serialized under
				// "intent_userinfo".
				if(info.getUser().getRole()==3){
					intent=new Intent(mContext, TeacherCenter.class);
					intent.putExtra("id", info.getUser().getId()+"");
				}else{
					intent=new Intent(mContext,StudentPersonalActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("intent_userinfo", info.getUser());
					intent.putExtras(bundle);
				}
				mContext.startActivity(intent);
				break;
		}
	}
}
