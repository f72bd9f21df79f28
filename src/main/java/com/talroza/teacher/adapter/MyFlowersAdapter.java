/*
 * Lists flower messages. Each row shows the sender's avatar, a badge for role 3, the sender's
 * name, the trimmed message with smileys turned into spans, a relative time and the flower count.
 * The avatar carries its row position as a tag and routes clicks to this adapter's onClick, which
 * opens a profile screen for that sender.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.MessageInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.CircleImageView;

import java.util.List;

public class MyFlowersAdapter extends CommonAdapter<MessageInfo>{

	public MyFlowersAdapter(Context context, List<MessageInfo> list) {
		super(context, R.layout.adapter_myflowers_item, list);
	}

	@Override
	public void convert(ViewHolder holder, MessageInfo info, int position) {
		CircleImageView iv_head = holder.getView(R.id.iv_user_icon);
		iv_head.setTag(position);
		iv_head.setOnClickListener(this);
		ImageLoaderUtil.loadImg(info.getUser().getIcon(), iv_head,ImageLoaderUtil.IMG_HEAD);
		if (info.getUser().getRole()==3) {
			holder.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_vip).setVisibility(View.GONE);
		}
		
		holder.setText(R.id.tv_user_name, info.getUser().getAlias());
        TextView tv_comment = holder.getView(R.id.tv_reply_content);
        String content = info.getMesage().trim();
        tv_comment.setText(SmileUtils.getSmiledText(mContext, content + ""), TextView.BufferType.SPANNABLE);
        holder.setText(R.id.tv_reply_time, StringUtils.friendly_time(info.getCtime()));
        holder.setText(R.id.tv_flowers, " X "+info.getCount());
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the avatar case here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_user_icon:
			// The tag set in convert gives the row index into mList. Role 3 opens TeacherCenter
			// with the user id as a string under "id"; any other role opens
			// StudentPersonalActivity with the user object itself under "intent_userinfo".
			int position = (Integer) v.getTag();
			MessageInfo item = mList.get(position);
			Intent intent = new Intent();
			if (item.getUser().getRole() == 3) {
				intent.setClass(mContext,TeacherCenter.class);
				intent.putExtra("id",item.getUser().getId() + "");
			} else {
				intent.setClass(mContext,StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo", item.getUser());
			}
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
