/*
 * Renders replies to a question as list rows: author avatar and badge, time, reply count, content
 * with emoji, optional pictures and an accepted marker. Each avatar carries its VideoReplyInfo as
 * a tag and shares this adapter as click listener, so onClick can open the author's profile
 * without looking up the list. convert dereferences the user, the content and any referenced
 * reply's user without checks, so each must be present.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

public class QuestionReply1Adapter extends CommonAdapter<VideoReplyInfo>
		implements View.OnClickListener {

	public QuestionReply1Adapter(Context context,
			List<VideoReplyInfo> list) {
		super(context, R.layout.adapter_question_reply_item, list);
	}

	@Override
	public void convert(ViewHolder holder, VideoReplyInfo info, int position) {
		ImageView headImageView=holder.setImageUrl(R.id.iv_user_icon, info.getUser().getIcon(), ImageLoaderUtil.IMG_HEAD);
		headImageView.setTag(info);
		headImageView.setOnClickListener(this);
		// The badge shows for system-recommended users (systemRmd 1) or role 3; both branches set
		// visibility because rows are reused.
		if (info.getUser().getSystemRmd()==1||info.getUser().getRole()==3) {
			holder.setViewVisiable(R.id.iv_vip, View.VISIBLE);
		}else {
			holder.setViewVisiable(R.id.iv_vip, View.GONE);
		}
		holder.setText(R.id.tv_user_name, info.getUser().getAlias());
		holder.setText(R.id.tv_reply_time, StringUtils.friendly_time(info.getSubTime()));
		holder.setText(R.id.tv_replyCount, info.getCountReplys()+"评论");
		
        TextView reply_content=holder.getView(R.id.tv_reply_content);
		if (info.getRefer()==null) {
			reply_content.setText(SmileUtils.getSmiledText(mContext, info.getContent().trim()+""), TextView.BufferType.SPANNABLE);
		}else {
			// A reply to another reply is prefixed with the referenced author's alias. The colour
			// span runs from index 2 to alias length + 3: for alias "Ann" the text is "回复 Ann：..."
			// and the span covers indices 2 to 5, the space and the name, stopping before the
			// full-width colon.
			String t="回复 "+info.getRefer().getUser().getAlias()+"："+info.getContent().trim();
			Spannable span=SmileUtils.getSmiledText(mContext, t);
			span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink)), 2, info.getRefer().getUser().getAlias().length()+3, 34);
			reply_content.setText(span, TextView.BufferType.SPANNABLE);
		}
		
		// The picture layout is filled only when pictures exist; otherwise it is hidden so a
		// reused row shows none.
		if (info.getPics()!=null&&info.getPics().size()>0) {
			holder.setViewVisiable(R.id.layout_pics, View.VISIBLE);
			ViewUtil.setPostReplyData(mContext, holder, null, info.getPics());
		}else {
			holder.setViewVisiable(R.id.layout_pics, View.GONE);
		}
		
		if (info.isAccept()) {
			holder.setViewVisiable(R.id.btn_accept,View.VISIBLE);
		}else {
			holder.setViewVisiable(R.id.btn_accept,View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the reply object set in convert; only the avatar case uses it.
		VideoReplyInfo videoReplyInfo=(VideoReplyInfo) v.getTag();
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_user_icon:
			if (videoReplyInfo.getUser().getRole()==3) {
				intent=new Intent(mContext,TeacherCenter.class);
				intent.putExtra("id", videoReplyInfo.getUser().getId()+"");
			}else {
				intent=new Intent(mContext,StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo", videoReplyInfo.getUser());	
			}
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
