/*
 * Lists comments on a blackboard post. Each row shows the commenter's icon, a badge for
 * recommended users or role 3, their name and time, the content with emoticons, and any pictures.
 * A reply to another comment gets a prefix naming that author, and the prefixed name is coloured
 * pink. Tapping the icon opens a teacher page for role 3 and a student page for everyone else.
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

/**  
 * 作业黑板评论列表
 */
public class BlackboardReplyAdapter extends CommonAdapter<VideoReplyInfo>implements View.OnClickListener {

	public BlackboardReplyAdapter(Context context, List<VideoReplyInfo> mList) {
		super(context, R.layout.adapter_blackboard_reply_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, VideoReplyInfo item, int position) {
		// The item is tagged on the icon because onClick reads the whole VideoReplyInfo back from
		// the tag.
		ImageView iv_user_icon = holder.setImageUrl(R.id.iv_user_icon, item.getUser().getIcon(),ImageLoaderUtil.IMG_HEAD);
		iv_user_icon.setTag(item);
		iv_user_icon.setOnClickListener(this);

		// The badge is shown when either condition holds and hidden otherwise, which resets
		// recycled rows.
		if (item.getUser().getSystemRmd() == 1||item.getUser().getRole()==3) {
			holder.setViewVisiable(R.id.iv_vip, View.VISIBLE);
		} else {
			holder.setViewVisiable(R.id.iv_vip, View.GONE);
		}
		holder.setText(R.id.tv_user_name, item.getUser().getAlias());
		holder.setText(R.id.tv_reply_time,StringUtils.friendly_time(item.getSubTime()));

		TextView tv_reply_content = holder.getView(R.id.tv_reply_content);

		if (item.getRefer() == null) {
			tv_reply_content.setText(SmileUtils.getSmiledText(mContext,	new StringBuilder(item.getContent().trim()).toString()),	TextView.BufferType.SPANNABLE);
		} else {
			// The built text is "回复 " followed by the alias, a colon and the trimmed content. The
			// prefix is three characters long, so the alias starts at offset 3.
			Spannable span = SmileUtils.getSmiledText(mContext, "回复 "+ item.getRefer().getUser().getAlias()+ "："
					+ item.getContent().trim());
			// The span runs from offset 2 up to 3 plus the alias length. For the alias "Amy" that
			// is 2 to 6, which colours the space and "Amy" and leaves the colon plain.
			span.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink)),
					2,
					3 + item.getRefer().getUser().getAlias().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_reply_content.setText(span, TextView.BufferType.SPANNABLE);
		}
		
		// Pictures are filled in only when there are any, and the block is hidden otherwise so a
		// recycled row drops old images.
		if(item.getPics()!=null&&item.getPics().size()>0){
			holder.setViewVisiable(R.id.layout_pics, View.VISIBLE);
			ViewUtil.setPostReplyData(mContext, holder, null, item.getPics());
		}else{
			holder.setViewVisiable(R.id.layout_pics, View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the icon carries this listener and tag, so the cast always sees a VideoReplyInfo.
		VideoReplyInfo item = (VideoReplyInfo) v.getTag();
		switch (v.getId()) {
		case R.id.iv_user_icon:
			Intent intent;
			// Teachers, role 3, are opened by id as a string. Other users are passed as the whole
			// user object under "intent_userinfo".
			if(item.getUser().getRole() == 3){
				intent = new Intent(mContext, TeacherCenter.class);
				intent.putExtra("id", item.getUser().getId()+"");
			}else {
				intent = new Intent(mContext, StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo",item.getUser());
			}
			mContext.startActivity(intent);
			break;
		}
	}
}
