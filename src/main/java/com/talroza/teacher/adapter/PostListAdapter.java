/*
 * Binds each PostInfo to an adapter_post_item row and opens the poster's profile when the avatar
 * is tapped. convert hides the title and body views when their text is empty and renders emoji in
 * them. It also shows the poster name, reply count, avatar and badge, and hands the post to
 * ViewUtil.setPostData. The avatar's tag holds the row position, which onClick uses to fetch the
 * post's user from mList.
 */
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
import com.talroza.teacher.bean.PostInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

public class PostListAdapter extends CommonAdapter<PostInfo> implements View.OnClickListener{

	public PostListAdapter(Context context, List<PostInfo> datas) {
		super(context, R.layout.adapter_post_item, datas);
	}
	public PostListAdapter(Context context) {
		super(context, R.layout.adapter_post_item);
	}
	
	@Override
	public void convert(ViewHolder holder, PostInfo item, int position) {
		holder.setText(R.id.tv_time, StringUtils.friendly_time(item.getSubTime()));
		
		TextView btnChatView = holder.getView(R.id.tv_title);
		// Visibility is set in both branches because rows are reused. Without this, an empty title
		// could keep a previous row's visible title view.
		if (!StringUtils.isEmpty(item.getTitle())) {
			btnChatView.setVisibility(View.VISIBLE);
			btnChatView.setText(SmileUtils.getSmiledText(mContext,
					item.getTitle() + ""), TextView.BufferType.SPANNABLE);
		} else {
			btnChatView.setVisibility(View.GONE);
		}

		TextView contentView = holder.getView(R.id.tv_text);
		if (!StringUtils.isEmpty(item.getContent())) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(
					SmileUtils.getSmiledText(mContext, item.getContent()),
					TextView.BufferType.SPANNABLE);
		} else {
			contentView.setVisibility(View.GONE);
		}
		holder.setText(R.id.tv_userName, item.getUser().getAlias());
		// The count is joined straight to a fixed text suffix with no space between them.
		holder.setText(R.id.tv_replyCount, item.getCountResponse() + "回复");
		ImageView headImg = holder.getView(R.id.img_head);
		// Setting the tag on every bind keeps it pointing at the current position when the view is
		// recycled for another row.
		headImg.setTag(position);
		headImg.setOnClickListener(this);
		holder.setImageUrl(R.id.img_head, item.getUser()
				.getIcon(),ImageLoaderUtil.IMG_HEAD);
		
		// The badge appears when getSystemRmd is 1 or the role is 3, so this test is wider than
		// the one in the message list.
		if (item.getUser().getSystemRmd() == 1
				|| item.getUser().getRole() == 3) {
			holder.setViewVisiable(R.id.icon_authentication, View.VISIBLE);
		} else {
			holder.setViewVisiable(R.id.icon_authentication, View.GONE);
		}
		
		ViewUtil.setPostData(mContext,holder, null,item);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			int position = (Integer) v.getTag();
			UserInfo itemUser = mList.get(position).getUser();
			Intent intent = new Intent();
			// Only roles 3 and 1 start an activity. For any other role the empty intent is
			// dropped.
			if (itemUser.getRole() == 3) {
				intent.setClass(mContext, TeacherCenter.class);
				intent.putExtra("id",itemUser.getId()+"");
				mContext.startActivity(intent);
			}else if(itemUser.getRole() == 1) {
				intent.setClass(mContext, StudentPersonalActivity.class);
				Bundle bundle=new Bundle();
    			bundle.putSerializable("intent_userinfo", itemUser);
    			intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
}
