/*
 * Renders the replies under a post as a stacked list whose rows are styled by their place in it.
 * It forwards taps on a row's avatar, reply button and picture button. getView reuses convertView
 * and looks up child views through ViewHolder.get. It then resets every visibility, background and
 * padding it touches, because a recycled row keeps the previous row's values. Data comes from the
 * replies list given to the constructor or setData. Each tap reads its position from the view's
 * tag and indexes into that same list, so positions must stay valid until the list is replaced.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.ShowBigImageList;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.PostReplyInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

public class PostReplyAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<PostReplyInfo> replies;
	private Context context;
	/**
	 * Optional; taps on the reply button are ignored while it is unset.
	 */
	private OnReplyBtnClickListener replyBtnClickListener;

	public PostReplyAdapter(Context context, List<PostReplyInfo> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setData(List<PostReplyInfo> replies){
		this.replies=replies;
		// Notifying here makes the list rebind against the new replies right away.
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_postreply_item, null);
		}

		View img_icon = ViewHolder.get(convertView, R.id.img_iconReply);
		// The reply icon marks only the first row of the list.
		if (position == 0) {
			img_icon.setVisibility(View.VISIBLE);
		} else {
			img_icon.setVisibility(View.GONE);
		}
		View layout = ViewHolder.get(convertView, R.id.layout);
		// Backgrounds join the rows into one block. With 1 reply the row is single, and with 2 the
		// rows are top then bottom. With 3 or more, for example a count of 4, positions 0, 1, 2
		// and 3 get top, middle, middle and bottom.
		switch (getCount()) {
		case 1:
			layout.setBackgroundResource(R.drawable.bg_reply_single);
			break;
		case 2:
			if (position == 0) {
				layout.setBackgroundResource(R.drawable.bg_reply_top);
			} else {
				layout.setBackgroundResource(R.drawable.bg_reply_bottom);
			}

			break;
		default:
			if (position == 0) {
				layout.setBackgroundResource(R.drawable.bg_reply_top);
			} else if (position == getCount() - 1) {
				layout.setBackgroundResource(R.drawable.bg_reply_bottom);
			} else {
				layout.setBackgroundResource(R.drawable.bg_reply_middle);
			}
		}

		// The last row gets 8dp bottom padding on ll_post and 8dp side and bottom padding on
		// layoutItem. Both views are set in each branch so that no padding carries over between
		// recycled rows.
		if (position == getCount() - 1) {
			ViewHolder.get(convertView, R.id.ll_post).setPadding(0, 0, 0,
					TDevice.dpToPixel(8));
			ViewHolder.get(convertView, R.id.layoutItem).setPadding(
					TDevice.dpToPixel(8), 0, TDevice.dpToPixel(8),
					TDevice.dpToPixel(8));
		} else {// a recycled row gets back the layout's 12dp padding
			int padding = TDevice.dpToPixel(12);
			ViewHolder.get(convertView, R.id.ll_post).setPadding(padding, padding, padding, padding);
			ViewHolder.get(convertView, R.id.layoutItem).setPadding(0, 0, 0, 0);
		}

		ImageView img_head = ViewHolder.get(convertView, R.id.img_head);
		View icon_authentication = ViewHolder.get(convertView, R.id.icon_authentication);
		// Tags carry the position so onClick can find the reply without keeping references to
		// rows.
		img_head.setTag(position);
		img_head.setOnClickListener(this);
		TextView tv_name1 = ViewHolder.get(convertView, R.id.tv_name1);
		TextView tv = ViewHolder.get(convertView, R.id.tv);
		TextView tv_name2 = ViewHolder.get(convertView, R.id.tv_name2);
		View replyBtnView = ViewHolder.get(convertView, R.id.tv_reply);
		replyBtnView.setTag(position);
		TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		View ll_quote = ViewHolder.get(convertView, R.id.ll_quote);
		TextView tv_quote = ViewHolder.get(convertView, R.id.tv_quote);
		View img_quotes = ViewHolder.get(convertView, R.id.img_quotes);
		View view_line = ViewHolder.get(convertView, R.id.view_line);
		View btn_pic = ViewHolder.get(convertView, R.id.btn_pic);
		btn_pic.setTag(position);
		btn_pic.setOnClickListener(this);
		PostReplyInfo reply = replies.get(position);
		// A reply with id 0 offers no reply button.
		if (reply.getId() == 0) {
			replyBtnView.setVisibility(View.GONE);
		} else {
			replyBtnView.setVisibility(View.VISIBLE);
		}
		ImageLoaderUtil.loadImg(reply.getUser().getIcon(), img_head,
				ImageLoaderUtil.IMG_HEAD);

		if (reply.getUser().getSystemRmd() == 1
				|| reply.getUser().getRole() == 3) {
			icon_authentication
					.setVisibility(View.VISIBLE);
		} else {
			icon_authentication
					.setVisibility(View.GONE);
		}

		tv_text.setText(
				SmileUtils.getSmiledText(context, reply.getContent()),
				TextView.BufferType.SPANNABLE);
		tv_time.setText(StringUtils.friendly_time(reply.getSubTime()));
		replyBtnView.setOnClickListener(this);

		tv_name1.setText(reply.getUser().getAlias());

		// Type 1 shows no quoted reply. Any other type reads getRefer().getUser(), so such replies
		// need a referenced reply that has a user.
		if (reply.getType() == 1) {
			tv_name2.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			ll_quote.setVisibility(View.GONE);
			img_quotes.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		} else {
			tv_name2.setText(reply.getRefer().getUser().getAlias());
			tv_quote.setText(SmileUtils.getSmiledText(context,
					reply.getRefer().getContent()), TextView.BufferType.SPANNABLE);
			ll_quote.setVisibility(View.VISIBLE);
			img_quotes.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			
			tv_name2.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		}
		// Pictures are filled from the row view itself, with null where the other adapters pass
		// their holder.
		ViewUtil.setPostReplyData(context,null,convertView, reply.getPics());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			int position = (Integer) v.getTag();
			UserInfo itemUser = replies.get(position).getUser();
			Intent intent = new Intent();
			if (itemUser.getRole() == 3) {
				intent.setClass(context, TeacherCenter.class);
				intent.putExtra("id", itemUser.getId()+"");
				context.startActivity(intent);
			}
			else if(itemUser.getRole() == 1) {
				intent.setClass(context, StudentPersonalActivity.class);
				Bundle bundle=new Bundle();
    			bundle.putSerializable("intent_userinfo", itemUser);
    			intent.putExtras(bundle);
				context.startActivity(intent);
			}
			
			break;
		case R.id.tv_reply:
			// Without a listener the tap does nothing. Otherwise the listener gets the row
			// position and its reply.
			if (replyBtnClickListener != null) {
				int positions = (Integer) v.getTag();
				PostReplyInfo reply = replies.get(positions);
				replyBtnClickListener.OnReplyBtnClicked(positions, reply);
			}
			break;
		case R.id.btn_pic:
			int pos = (Integer) v.getTag();
			// The picture viewer receives this reply's whole picture list under the PICS key.
			Intent bigIntent = new Intent(context,ShowBigImageList.class);
			bigIntent.putStringArrayListExtra("PICS",
					replies.get(pos).getPics());
			context.startActivity(bigIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Callback for taps on the reply button, given the row position and its reply.
	 */
	public interface OnReplyBtnClickListener {
		public void OnReplyBtnClicked(int position, PostReplyInfo reply);
	}

	public void setOnReplyBtnClickListener(
			OnReplyBtnClickListener replyBtnClickListener) {
		this.replyBtnClickListener = replyBtnClickListener;
	}

}
