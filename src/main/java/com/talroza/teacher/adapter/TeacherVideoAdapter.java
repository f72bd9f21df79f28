/*
 * Shows a teacher's videos as square cards and sends taps on the card, praise, reply and share
 * areas through one onClick. convert tags each clickable view with its row position, and onClick
 * reads that tag to fetch the VideoInfo from mList. A praise updates the item and refreshes the
 * list before PraiseUtil sends it, so the count rises at once. Video and reply taps both open
 * TeacherVideoDetail and differ only in KEY_IS_PLAYING.
 */
package com.talroza.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.PraiseUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.SystemParams;
import com.talroza.teacher.views.ShareDialog;

import java.util.List;

/**
 * 老师视频Adapter
 * 
 * 
 */
public class TeacherVideoAdapter extends CommonAdapter<VideoInfo> implements View.OnClickListener {

	/**
	 * Screen metrics for sizing cards; the constructor casts context to Activity, so this adapter
	 * must be built with an Activity.
	 */
	private SystemParams systemParams;
	
	public TeacherVideoAdapter(Context context, List<VideoInfo> mList) {
		super(context, R.layout.adapter_teacher_video_item, mList);
		systemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public void onClick(View v) {
		// Every clickable view gets an Integer position tag in convert, so this cast and lookup
		// match the row that was bound.
		int position = (Integer) v.getTag();
		VideoInfo info = mList.get(position);
		switch (v.getId()) {
		case R.id.lyt_video_area:
			Intent i = new Intent(mContext, TeacherVideoDetail.class);
			Bundle b = new Bundle();
			b.putInt("KEY_IS_PLAYING", 1);
			b.putInt("KEY_LIST_POSITION", position);
			b.putSerializable("KEY_TEACHER_VIDEO", info);
			i.putExtras(b);
			mContext.startActivity(i);
			break;
		case R.id.lyt_praise:
			v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.small_2_big));
			// A second praise of the same video only shows a toast, so each item's count grows by
			// at most one.
			if (info.isIpraised()) {
				showToast(R.string.toast_already_praise);
				return;
			}
			info.setIpraised(true);
			info.setCountPraise(info.getCountPraise() + 1);
			// The changed item is written back and notifyDataSetChanged rebinds rows so the filled
			// heart and new count appear.
			mList.set(position, info);
			notifyDataSetChanged();
			PraiseUtil.praise(mContext, info.getId() + "");
			break;
		case R.id.lyt_reply:
			Intent i2 = new Intent(mContext, TeacherVideoDetail.class);
			Bundle b2 = new Bundle();
			// Same screen as a video tap, but with KEY_IS_PLAYING 0 instead of 1.
			b2.putInt("KEY_IS_PLAYING", 0);
			b2.putInt("KEY_LIST_POSITION", position);
			b2.putSerializable("KEY_TEACHER_VIDEO", info);
			i2.putExtras(b2);
			mContext.startActivity(i2);
			break;
		case R.id.lyt_share:
			// 分享
			ShareDialog dialog = new ShareDialog(mContext, info.getTitle(), info.getShareUrl(), info.getPic(), info.getId() + "",
					info.getUser().getId());
			// ShareDialog takes the title, share url, picture, id as text and the uploader's id,
			// so info.getUser() must be non-null here.
			dialog.show();
			break;
		}
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo item, int position) {
		RelativeLayout lytVideoArea = holder.getView(R.id.lyt_video_area);
		// Width and height are both screenWidth, making the preview a full-width square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(systemParams.screenWidth, systemParams.screenWidth);
		lytVideoArea.setLayoutParams(params);
		View viewPraise = holder.getView(R.id.lyt_praise);// 点赞
		View viewComment = holder.getView(R.id.lyt_reply);// 评论
		View viewShare = holder.getView(R.id.lyt_share);// 分享
		View lytTeacherInfo = holder.getView(R.id.lyt_teacher_info);// 老师信息
		// The teacher info block and, below, the control area are hidden in every row of this
		// adapter.
		lytTeacherInfo.setVisibility(View.GONE);
		View viewVideoControlArea = holder.getView(R.id.lyt_control_area);
		ImageView ivPraise = holder.getView(R.id.iv_heart);
		TextView tvVideoDes = holder.getView(R.id.tv_video_description);
		TextView tvVideoTime = holder.getView(R.id.tv_video_time);
		TextView tvPraise = holder.getView(R.id.tv_praise_count);
		TextView tvReply = holder.getView(R.id.tv_reply_count);
		ImageView ivVideoReview = holder.getView(R.id.iv_video_review);
		tvVideoDes.setText(item.getTitle());
		tvVideoTime.setText(StringUtils.friendly_time(item.getSubTime()));
		tvPraise.setText(item.getCountPraise() + "");
		tvReply.setText(item.getCountComment() + "");
		ImageLoaderUtil.loadImg(item.getPic(), ivVideoReview, ImageLoaderUtil.IMG_DEFAULT);
		// Both branches set the heart so a reused row shows this item's praise state.
		if (item.isIpraised())
			ivPraise.setImageResource(R.drawable.ic_heart_p);
		else
			ivPraise.setImageResource(R.drawable.ic_heart_d);
		viewVideoControlArea.setVisibility(View.GONE);
		lytVideoArea.setTag(position);
		viewPraise.setTag(position);
		viewComment.setTag(position);
		viewShare.setTag(position);
		lytVideoArea.setOnClickListener(this);
		viewPraise.setOnClickListener(this);
		viewComment.setOnClickListener(this);
		viewShare.setOnClickListener(this);
	}

}
