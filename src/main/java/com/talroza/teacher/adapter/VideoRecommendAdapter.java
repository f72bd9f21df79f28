/*
 * Shows recommended videos two per row: row n holds list items 2n and 2n+1, and the right cell is
 * hidden for the last row of an odd list. Tapping a cell opens TeacherVideoDetail for that video;
 * tapping an avatar opens TeacherCenter for its uploader, and both read the list index from the
 * view's tag. getCount is overridden to give rows, not videos.
 */
package com.talroza.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.DimenUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.SystemParams;
import com.talroza.teacher.views.CircleImageView;

import java.util.List;

/**
 * 视频展示界面推荐视频列表Adapter
 * 
 * 
 */
public class VideoRecommendAdapter extends CommonAdapter<VideoInfo> implements View.OnClickListener {

	/**
	 * The constructor casts context to Activity, so an Activity must be passed.
	 */
	private SystemParams systemParams;
	
	public VideoRecommendAdapter(Context context, List<VideoInfo> mList) {
		super(context, R.layout.adapter_video_recommend_item, mList);
		systemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public int getCount() {
		// Rows are size/2 rounded up: 5 videos give 5/2+1 = 3 rows, 4 give 2, a null list gives 0.
		return mList == null ? 0 : mList.size() % 2 == 0 ? mList.size() / 2 : mList.size() / 2 + 1;
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo item, int position) {
		RelativeLayout lytVideoLeft = holder.getView(R.id.lyt_video_left);
		RelativeLayout lytVideoRight = holder.getView(R.id.lyt_video_right);
		RelativeLayout lyt_video_review1 = holder.getView(R.id.lyt_video_review1);
		RelativeLayout lyt_video_review2 = holder.getView(R.id.lyt_video_review2);
		// Each preview is square, half of screenWidth minus 7dp; if 7dp converts to 21 px on a
		// 1080 px screen, each side is (1080-21)/2 = 529 px.
		lyt_video_review1.setLayoutParams(new android.widget.RelativeLayout.LayoutParams((systemParams.screenWidth - DimenUtils.dip2px(mContext, 7)) / 2, (systemParams.screenWidth - DimenUtils.dip2px(mContext, 7)) / 2));
		lyt_video_review2.setLayoutParams(new android.widget.RelativeLayout.LayoutParams((systemParams.screenWidth - DimenUtils.dip2px(mContext, 7)) / 2, (systemParams.screenWidth - DimenUtils.dip2px(mContext, 7)) / 2));
		TextView tvVideoDes1 = holder.getView(R.id.tv_video_des1);
		TextView tvVideoDes2 = holder.getView(R.id.tv_video_des2);
		TextView tvPraiseCount1 = holder.getView(R.id.tv_praise_count1);
		TextView tvPraiseCount2 = holder.getView(R.id.tv_praise_count2);
		CircleImageView ivTeacherIcon1 = holder.getView(R.id.iv_teacher_icon1);
		CircleImageView ivTeacherIcon2 = holder.getView(R.id.iv_teacher_icon2);
		ImageView ivVideoReview1 = holder.getView(R.id.iv_video_review1);
		ImageView ivVideoReview2 = holder.getView(R.id.iv_video_review2);
		// The left cell reads index 2·position, which exists for every row getCount reports.
		ImageLoaderUtil.loadImg(mList.get(position * 2).getUser().getIcon(), ivTeacherIcon1, ImageLoaderUtil.IMG_HEAD);
		tvVideoDes1.setText(mList.get(position * 2).getTitle());
		tvPraiseCount1.setText(mList.get(position * 2).getCountPraise() + "");
		ImageLoaderUtil.loadImg(mList.get(position * 2).getPic(), ivVideoReview1);
		// On the last row of an odd list, e.g. 5 videos, row 2 has index 4 and 4+1 equals 5, so
		// the right cell goes INVISIBLE and keeps its space.
		if (position * 2 + 1 == mList.size()) {
			lytVideoRight.setVisibility(View.INVISIBLE);
		} else {
			lytVideoRight.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(mList.get(position * 2 + 1).getUser().getIcon(), ivTeacherIcon2, ImageLoaderUtil.IMG_HEAD);
			tvVideoDes2.setText(mList.get(position * 2 + 1).getTitle());
			tvPraiseCount2.setText(mList.get(position * 2 + 1).getCountPraise() + "");
			ImageLoaderUtil.loadImg(mList.get(position * 2 + 1).getPic(), ivVideoReview2);
		}
		// Tags hold list indices, not row numbers, so onClick can read mList directly.
		lytVideoLeft.setTag(position * 2);
		lytVideoRight.setTag(position * 2 + 1);
		lytVideoLeft.setOnClickListener(this);
		lytVideoRight.setOnClickListener(this);
		ivTeacherIcon1.setTag(position * 2);
		ivTeacherIcon2.setTag(position * 2 + 1);
		ivTeacherIcon1.setOnClickListener(this);
		ivTeacherIcon2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// One Intent is filled by whichever case matches and started after the switch.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.lyt_video_left:
		case R.id.lyt_video_right:
			i.setClass(mContext, TeacherVideoDetail.class);
			Bundle b = new Bundle();
			b.putInt("KEY_LIST_POSITION", position);
			b.putInt("KEY_IS_PLAYING", 1);
			b.putSerializable("KEY_TEACHER_VIDEO", mList.get(position));
			i.putExtras(b);
			break;
		case R.id.iv_teacher_icon1:
		case R.id.iv_teacher_icon2:
			// TeacherCenter receives the uploader's id as a string under "id".
			i.putExtra("id", mList.get(position).getUser().getId() + "");
			i.setClass(mContext, TeacherCenter.class);
			break;
		}
		mContext.startActivity(i);
	}

}
