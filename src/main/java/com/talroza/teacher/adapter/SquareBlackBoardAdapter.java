/*
 * Lays out blackboard posts in a list where even rows get one of six dark backgrounds with light
 * text and odd rows get a white background with dark text. convert binds author, emoji content,
 * tags, time, counts, pictures and an optional checkpoint, and gives the praise button a
 * BlackboardPraiseListener built from this adapter, the item and the count and icon views. The
 * avatar tag holds the item so onClick can open the author's teacher page. Rows are reused, so
 * each styling branch sets every colour and visibility it touches.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

public class SquareBlackBoardAdapter extends CommonAdapter<BlackboardInfo> {
	/**
	 * Taken from the constructor's context so convert can fetch drawables and colours for each
	 * row.
	 */
	private Resources resources;
	
	public SquareBlackBoardAdapter(Context context, List<BlackboardInfo> list) {
		super(context, R.layout.adapter_blackboard_item, list);
		resources = context.getResources();
	}

	@Override
	public void convert(ViewHolder holder, BlackboardInfo info, int position) {
		View ll_parent = holder.getView(R.id.ll_parent);
		ImageView img_head = holder.getView(R.id.img_head);
		TextView tv_userName = holder.getView(R.id.tv_userName);
		TextView tv_text = holder.getView(R.id.tv_text);
		TextView tv_tag = holder.getView(R.id.tv_tag);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_comment = holder.getView(R.id.tv_commentCount);
		TextView tv_praise = holder.getView(R.id.tv_praiseCount);
		View btn_praise = holder.getView(R.id.btn_praise);
		ImageView img_praise = holder.getView(R.id.img_praise);

		// The listener finds the post through the tag set further below, so both steps must stay
		// together.
		img_head.setOnClickListener(this);
		// 赞的态度
		if (info.isIpraised()) {
			// A filled heart marks posts the viewer has praised and an outline marks the rest;
			// dark rows may replace the outline further down.
			img_praise.setImageResource(R.drawable.icon_hearts_p);
		} else {
			img_praise.setImageResource(R.drawable.icon_hearts_d);
		}

		{
			// 隔行变色
			if (position % 2 == 0) {
				// 设置各种颜色
				Bitmap bm = null;
				// Even rows cycle through six looks by pair index: position 0 uses the tiled black
				// bitmap, 2 uses drawable_blackboard5, 4 uses drawable_blackboard1, and so on
				// until position 12 returns to the black bitmap. Positions are non-negative, so
				// the default case is not reached.
				switch ((position / 2) % 6) {
				case 0:
					bm = BitmapFactory.decodeResource(resources,
							R.drawable.blackboard_black);
					break;
				case 1:
					ll_parent.setBackgroundDrawable(resources
							.getDrawable(R.drawable.drawable_blackboard5));
					break;
				case 2:
					ll_parent.setBackgroundDrawable(resources
							.getDrawable(R.drawable.drawable_blackboard1));
					break;
				case 3:
					ll_parent.setBackgroundDrawable(resources
							.getDrawable(R.drawable.drawable_blackboard2));
					break;
				case 4:
					ll_parent.setBackgroundDrawable(resources
							.getDrawable(R.drawable.drawable_blackboard3));
					break;
				case 5:
					ll_parent.setBackgroundDrawable(resources
							.getDrawable(R.drawable.drawable_blackboard4));
					break;
				default:
					break;
				}
				// Only case 0 decodes a bitmap, and it is wrapped so it repeats in both directions
				// instead of stretching to fill the row.
				if (bm != null) {
					BitmapDrawable drawable = new BitmapDrawable(bm);
					drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					drawable.setDither(true);
					ll_parent.setBackgroundDrawable(drawable);
				}

				tv_userName.setTextColor(resources.getColor(R.color.white));
				tv_text.setTextColor(resources.getColor(R.color.white));
				tv_time.setTextColor(resources.getColor(R.color.textcolor8));
				tv_comment.setTextColor(resources.getColor(R.color.textcolor8));
				tv_praise.setTextColor(resources.getColor(R.color.textcolor8));
				// 赞的态度
				if (!info.isIpraised()) {
					// On dark rows the unpraised outline heart is swapped for a variant that suits
					// the dark background; a praised heart is left as set above.
					img_praise.setImageResource(R.drawable.icon_hearts_d1);
				}
			} else {
				// 初始化各种颜色
				ll_parent.setBackgroundResource(R.drawable.white);
				// Odd rows restore the light colours, which a reused view from a dark row would
				// otherwise keep.
				tv_userName.setTextColor(resources.getColor(R.color.textcolor5));
				tv_text.setTextColor(resources.getColor(R.color.color5));
				tv_time.setTextColor(resources.getColor(R.color.textcolor3));
				tv_comment.setTextColor(resources.getColor(R.color.textcolor3));
				tv_praise.setTextColor(resources.getColor(R.color.textcolor3));
			}
		}

		// 设置头像
		img_head.setTag(info);
		ImageLoaderUtil.loadImg(info.getUser().getIcon(), img_head, ImageLoaderUtil.IMG_HEAD);
		// 设置名字
		tv_userName.setText(info.getUser().getAlias());
		// 设置内容
		Spannable span = SmileUtils.getSmiledText(mContext, info.getContent().trim()
				+ "");
		tv_text.setText(span, TextView.BufferType.SPANNABLE);

		// 设置标签
		if (!StringUtils.isEmpty(info.getTags())) {
			// The tag text is shown only when non-empty; otherwise it is hidden and takes no
			// space.
			tv_tag.setVisibility(View.VISIBLE);
			tv_tag.setText(info.getTags());
		} else {
			tv_tag.setVisibility(View.GONE);
		}
		// 设置时间

		tv_time.setText(StringUtils.friendly_time(info.getSubTime()));
		// 设置评论数
		tv_comment.setText("评论 " + info.getCountComment());
		// 设置点赞数
		tv_praise.setText(info.getCountPraise() + "");

		// 设置图片
		ViewUtil.setPostReplyData(mContext, holder, null, info.getPics());
		
		// 设置考点
		holder.setViewVisiable(R.id.ll_checkpoint, View.GONE);
		// The checkpoint row is hidden first and shown only for a non-empty checkpoint, so a
		// reused row never carries over an earlier one.
		if (!StringUtils.isEmpty(info.getCheckpoint())) {
			holder.setViewVisiable(R.id.ll_checkpoint, View.VISIBLE);
			holder.setText(R.id.tv_checkpoint,"考点-" + info.getCheckpoint());
		}
		
		// 设置点赞事件
		btn_praise.setOnClickListener(new BlackboardPraiseListener(this,info,tv_praise,img_praise));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_head:// 点击头像进入教师主页
			// Each avatar tap opens the teacher page whatever the author's role, passing the id as
			// a string.
			BlackboardInfo blackboardInfo = (BlackboardInfo) v.getTag();
			Intent intent;
			intent = new Intent(mContext,TeacherCenter.class);
			intent.putExtra("id",blackboardInfo.getUser().getId() + "");
			mContext.startActivity(intent);
			break;

		}
	}

}
