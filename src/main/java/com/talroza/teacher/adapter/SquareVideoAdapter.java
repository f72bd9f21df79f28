/*
 * Lays out VideoInfo entries two per row as square covers, so row n shows list entries 2n and
 * 2n+1. getCount rounds the list size up to whole rows. convert fills both cells and makes the
 * right cell invisible when the last row has only one entry. Cells and avatars carry the list
 * index as their tag, and onClick uses it to open the video detail or the teacher's page.
 */
package com.talroza.teacher.adapter;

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
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.CircleImageView;

import java.util.List;

public class SquareVideoAdapter extends CommonAdapter<VideoInfo>{

	
	public SquareVideoAdapter(Context context, List<VideoInfo> mList) {
		super(context, R.layout.adapter_video_recommend_item, mList);
	}
	
	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		// Two entries make one row, rounded up. For example, 5 entries give 2 + 1 = 3 rows, and 4
		// entries give 2.
		int temp = mList.size() / 2;
		if (mList.size() % 2 == 0) {
			return temp;
		} else {
			return temp + 1;
		}
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo t, int position) {
		RelativeLayout llyLeft = holder.getView(R.id.lyt_video_left);
		RelativeLayout llyRight = holder.getView(R.id.lyt_video_right);
		
		RelativeLayout rlReview1 = holder.getView(R.id.lyt_video_review1);
		RelativeLayout rlReview2 = holder.getView(R.id.lyt_video_review2);
		
		//设置视频封面的宽高
		rlReview1.setLayoutParams(new RelativeLayout.LayoutParams((TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2, (TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2));
		// Each cover is a square whose side is (screen width minus 5dp) / 2. For example, 1080 px
		// at 3x density gives (1080 - 15) / 2 = 532 px after integer division.
		rlReview2.setLayoutParams(new RelativeLayout.LayoutParams((TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2, (TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2));
		TextView leftDes = holder.getView(R.id.tv_video_des1);
		TextView rightDes = holder.getView(R.id.tv_video_des2);
		TextView tvPraiseCount1 = holder.getView(R.id.tv_praise_count1);
		TextView tvPraiseCount2 = holder.getView(R.id.tv_praise_count2);
		CircleImageView leftIcon = holder.getView(R.id.iv_teacher_icon1); 
		CircleImageView rightIcon = holder.getView(R.id.iv_teacher_icon2); 
				
		ImageView leftReView = holder.getView(R.id.iv_video_review1);
		ImageView rightReView = holder.getView(R.id.iv_video_review2);
		
		ImageView ivHeart1 = holder.getView(R.id.iv_heart_left);
		ImageView ivHeart2 = holder.getView(R.id.iv_heart_right);
		
		// Cells read mList directly at index position*2 and position*2+1, because each row covers
		// two entries.
		VideoInfo info1 = mList.get(position * 2);
		ImageLoaderUtil.loadImg(info1.getUser().getIcon(), leftIcon, ImageLoaderUtil.IMG_HEAD);
		leftDes.setText(info1.getTitle());
		tvPraiseCount1.setText(String.valueOf(info1.getCountPraise()));
		
		ImageLoaderUtil.loadImg(info1.getPic(), leftReView);
		
		if(info1.isIpraised()){
			ivHeart1.setImageResource(R.drawable.ic_heart_p);
		}else{
			ivHeart1.setImageResource(R.drawable.ic_heart_d);
		}
		
		
		// On the last row of an odd-sized list, for example position 2 with 5 entries, 2*2+1
		// equals 5. The right cell becomes INVISIBLE rather than GONE, so the left cell keeps its
		// width.
		if ((position * 2) + 1 == mList.size()) {
			llyRight.setVisibility(View.INVISIBLE);
		} else {
			llyRight.setVisibility(View.VISIBLE);
			VideoInfo info2 = mList.get((position * 2) + 1);
			ImageLoaderUtil.loadImg(info2.getUser().getIcon(), rightIcon, ImageLoaderUtil.IMG_HEAD);
			rightDes.setText(info2.getTitle());
			tvPraiseCount2.setText(String.valueOf(info2.getCountPraise()));
			
			ImageLoaderUtil.loadImg(info2.getPic(), rightReView);
			if(info2.isIpraised()){
				ivHeart2.setImageResource(R.drawable.ic_heart_p);
			}else{
				ivHeart2.setImageResource(R.drawable.ic_heart_d);
			}
		}
		
		llyLeft.setTag(position * 2);
		// Tags hold list indexes, not row positions, and onClick uses them directly with
		// mList.get.
		llyRight.setTag((position * 2) + 1);
		llyLeft.setOnClickListener(this);
		llyRight.setOnClickListener(this);
		leftIcon.setTag(position * 2);
		rightIcon.setTag((position * 2) + 1);
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// This is the entry index stored by convert, so for row 3 the right cell gives 7.
		int position = (Integer) v.getTag();
		Intent intent = new Intent();
		VideoInfo info = mList.get(position);
		switch (v.getId()) {
		case R.id.lyt_video_left:
		case R.id.lyt_video_right:
			intent.setClass(mContext, TeacherVideoDetail.class);
			Bundle bundle = new Bundle();
			// The detail screen gets both the list index and the VideoInfo itself as a
			// Serializable extra.
			bundle.putInt("KEY_LIST_POSITION", position);
			bundle.putSerializable("KEY_TEACHER_VIDEO", info);
			intent.putExtras(bundle);
			break;

		case R.id.iv_teacher_icon1:
		case R.id.iv_teacher_icon2:
			// Tapping either avatar opens the teacher page for that entry's user, passing the id
			// as a string.
			intent.putExtra("id", info.getUser().getId()+"");
			intent.setClass(mContext, TeacherCenter.class);
			break;

		default:
			break;
		}
		// Both branches share this one launch after the switch.
		mContext.startActivity(intent);
	}

}
