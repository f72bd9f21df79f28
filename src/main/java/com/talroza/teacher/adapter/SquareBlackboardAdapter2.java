/*
 * Binds a list of SquareArticleInfo entries to list rows, using a blackboard-post layout for
 * entries of type 4 and a video layout for entries of type 2, and handles taps from those rows.
 * getView reuses or inflates the row that matches the entry type. It restyles the row with a
 * background and text colours that alternate by position, then fills it from the entry. It stores
 * the entry as the tag of each view it registers with this adapter, so onClick can read that entry
 * back. onClick switches on the tapped view's id and opens a detail or profile screen, shows a
 * share dialog, or records a praise on the entry before redrawing.
 */
package com.talroza.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.activitys.TopicDetail;
import com.talroza.teacher.bean.SquareArticleInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.PraiseUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;
import com.talroza.teacher.views.CircleImageView;
import com.talroza.teacher.views.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("NewApi")
public class SquareBlackboardAdapter2 extends BaseAdapter implements OnClickListener{

	/**
	 * Used to inflate rows and start activities; onClick also casts it to BaseActivity to call
	 * startActivityForResult.
	 */
	Context context;
	/**
	 * Held by reference, so changes made to the list outside this adapter appear once
	 * notifyDataSetChanged runs.
	 */
	private List<SquareArticleInfo> data;
	private Resources resources;
	
	public SquareBlackboardAdapter2(Context context, List<SquareArticleInfo> data) {
		this.context = context;
		this.data = data;
		this.resources = context.getResources();
	}
	
	/**
	 * Replaces the whole list and redraws at once; passing null leaves the adapter with zero rows.
	 */
	public void setData(List<SquareArticleInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry's type decides which layout and which binding branch this call uses.
		SquareArticleInfo gradEntity = data.get(position);
		// A layout is inflated here only when nothing is recycled; a recycled view is checked
		// against the entry type just below.
		if(convertView==null&&gradEntity.getType()==4){
			convertView = View.inflate(context,R.layout.adapter_blackboard_item,null);
		}else if(convertView==null&&gradEntity.getType()==2){
			convertView = View.inflate(context,R.layout.adapter_square_video_item,null);
		}
		// These lookups act as layout probes: a recycled view without tv_checkpoint is not a
		// blackboard row, and one without iv_video_review is not a video row.
		TextView tv_checkpoint = ViewHolder.get(convertView, R.id.tv_checkpoint);
		ImageView iv_video_review = ViewHolder.get(convertView, R.id.iv_video_review);
		if(gradEntity.getType()==4){
			// The recycled view came from the other layout, so it is dropped and a fresh
			// blackboard row is inflated.
			if(tv_checkpoint==null){
				convertView = View.inflate(context,R.layout.adapter_blackboard_item,null);
				tv_checkpoint = ViewHolder.get(convertView, R.id.tv_checkpoint);
			}
			View ll_parent = ViewHolder.get(convertView, R.id.ll_parent);
			View ll_checkpoint = ViewHolder.get(convertView, R.id.ll_checkpoint);
			ImageView iv_tp_head = ViewHolder.get(convertView, R.id.img_head);
			TextView tv_userName = ViewHolder.get(convertView, R.id.tv_userName);
			TextView content = ViewHolder.get(convertView, R.id.tv_text);
			TextView tv_tag = ViewHolder.get(convertView, R.id.tv_tag);
			TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
			TextView tv_commentCount = ViewHolder.get(convertView, R.id.tv_commentCount);
			TextView tv_praiseCount = ViewHolder.get(convertView, R.id.tv_praiseCount);
			View rl_praise = ViewHolder.get(convertView, R.id.btn_praise);
			ImageView img_praise = ViewHolder.get(convertView, R.id.img_praise);
			
			// The head's tag is set further down, and onClick reads it under img_head to open that
			// user's page.
			iv_tp_head.setOnClickListener(this);
			if(gradEntity.isIpraised()){
				img_praise.setImageResource(R.drawable.icon_hearts_p);
			}else{
				img_praise.setImageResource(R.drawable.icon_hearts_d);
			}
			
			
			// Even positions get one of six dark backgrounds, cycling every twelve rows. For
			// example, position 6 gives 6/2%6 = 3, which selects drawable_blackboard2, and
			// position 12 gives 0 again, which selects the tiled bitmap. Odd positions are always
			// white.
			if(position%2==0){
				Bitmap bg = null;
				switch (position/2%6) {
				case 0:
					bg  = BitmapFactory.decodeResource(resources, R.drawable.blackboard_black);
					break;
				case 1:
					ll_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard5));
					break;
				case 2:
					ll_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard1));
					break;
				case 3:
					ll_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard2));
					break;
				case 4:
					ll_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard3));
					break;
				case 5:
					ll_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard4));
					break;
				default:
					break;
				}
				// Only case 0 decodes a bitmap; it is tiled in both directions with dithering so
				// it fills a row of any size.
				if(bg!=null){
					BitmapDrawable drawable = new BitmapDrawable( bg );
					drawable.setTileModeXY( TileMode.REPEAT , TileMode.REPEAT );
					drawable.setDither( true );
					ll_parent.setBackgroundDrawable( drawable );
				}
				
				// Light text on the dark background; every colour is set on each bind, because a
				// recycled row may have come from the other parity.
				tv_userName.setTextColor(resources.getColor(R.color.white));
				content.setTextColor(resources.getColor(R.color.white));
				tv_time.setTextColor(resources.getColor(R.color.textcolor8));
				tv_commentCount.setTextColor(resources.getColor(R.color.textcolor8));
				tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor8));
				// A praised entry keeps the icon_hearts_p image set above; an unpraised one
				// switches to the icon_hearts_d1 variant meant for dark rows.
				if(gradEntity.isIpraised()){
				}else{
					img_praise.setImageResource(R.drawable.icon_hearts_d1);
				}				
			}else{
				// Odd rows reset the background and all colours, so a recycled even row does not
				// keep its dark styling.
				ll_parent.setBackgroundResource(R.drawable.white);
				tv_userName.setTextColor(resources.getColor(R.color.textcolor5));
				content.setTextColor(resources.getColor(R.color.color5));
				tv_time.setTextColor(resources.getColor(R.color.textcolor3));
				tv_commentCount.setTextColor(resources.getColor(R.color.textcolor3));
				tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor3));
			}
			// onClick casts this tag back to SquareArticleInfo.
			iv_tp_head.setTag(gradEntity);
			ImageLoaderUtil.loadImg(gradEntity.getUser().getIcon(), iv_tp_head, ImageLoaderUtil.IMG_HEAD);
			tv_userName.setText(gradEntity.getUser().getAlias());
			// The trimmed text is passed through SmileUtils to get spannable text with emoticons,
			// and is stored as SPANNABLE so those spans stay.
			content.setText(SmileUtils.getSmiledText(context, gradEntity.getContent().trim()+ ""), BufferType.SPANNABLE);
			// The tag label shows only when the entry has tags, and is hidden otherwise, so
			// recycled rows never show old tags.
			if (!StringUtils.isEmpty(gradEntity.getTags())) {
				tv_tag.setText(gradEntity.getTags());
				tv_tag.setVisibility(View.VISIBLE);
			} else {
				tv_tag.setVisibility(View.GONE);
			}
			
			tv_time.setText(StringUtils.friendly_time(gradEntity.getSubTime()));
			// The comment count gets a text prefix here, while the video branch shows the bare
			// number.
			tv_commentCount.setText("评论 "+gradEntity.getCountComment());
			tv_praiseCount.setText(gradEntity.getCountPraise()+"");
			// The row's picture area is filled from the entry's picture list by ViewUtil.
			ViewUtil.setPostReplyData(context, null, convertView, gradEntity.getPics());
			// The checkpoint bar is hidden first and shown only when a checkpoint exists, so a
			// recycled row never keeps an old one.
			ll_checkpoint.setVisibility(View.GONE);
			ll_checkpoint.setTag(gradEntity);
			ll_checkpoint.setOnClickListener(this);
			if(!StringUtils.isEmpty(gradEntity.getCheckpoint())){
				ll_checkpoint.setVisibility(View.VISIBLE);
				tv_checkpoint.setText("考点-"+gradEntity.getCheckpoint());
			}
			// Praise on blackboard rows goes to a separate listener that receives this adapter and
			// the count and icon views, not to onClick.
			rl_praise.setOnClickListener(new SquareBlackboardPraiseListener(SquareBlackboardAdapter2.this, gradEntity,tv_praiseCount,img_praise));

		}else if(gradEntity.getType()==2){
			// Same probe as above: a recycled blackboard row is replaced with a fresh video row.
			if(iv_video_review==null){
				convertView = View.inflate(context,R.layout.adapter_square_video_item,null);
				iv_video_review = ViewHolder.get(convertView, R.id.iv_video_review);
			}
			CircleImageView iv_head = ViewHolder.get(convertView, R.id.img_video_head);
			TextView tv_description = ViewHolder.get(convertView, R.id.tv_video_description);
			TextView tv_time = ViewHolder.get(convertView, R.id.tv_video_time);
			TextView tv_commentCount = ViewHolder.get(convertView, R.id.tv_video_commentCount);
			LinearLayout lyt_praise = ViewHolder.get(convertView, R.id.btn_video_praise);
			LinearLayout lyl_parent = ViewHolder.get(convertView, R.id.ll_video_parent);
			LinearLayout lyl_share = ViewHolder.get(convertView, R.id.ll_video_share);
			ImageView iv_praise = ViewHolder.get(convertView, R.id.img_video_praise);
			ImageView iv_share = ViewHolder.get(convertView, R.id.iv_video_share);
			TextView tv_praiseCount = ViewHolder.get(convertView, R.id.tv_video_praiseCount);
			TextView tv_userName = ViewHolder.get(convertView, R.id.tv_video_userName);
			
			// Same six-step background cycle as blackboard rows; the share icon is white on dark
			// rows and gray on white ones.
			if(position%2==0){
				Bitmap bg = null;
				switch (position/2%6) {
				case 0:
					bg  = BitmapFactory.decodeResource(resources, R.drawable.blackboard_black);
					break;
				case 1:
					lyl_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard5));
					break;
				case 2:
					lyl_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard1));
					break;
				case 3:
					lyl_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard2));
					break;
				case 4:
					lyl_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard3));
					break;
				case 5:
					lyl_parent.setBackgroundDrawable( resources.getDrawable(R.drawable.drawable_blackboard4));
					break;
				default:
					break;
				}
				
				if(bg!=null){
					BitmapDrawable drawable = new BitmapDrawable( bg );
					drawable.setTileModeXY( TileMode.REPEAT , TileMode.REPEAT );
					drawable.setDither( true );
					lyl_parent.setBackgroundDrawable( drawable );
				}
				iv_share.setImageResource(R.drawable.ic_video_share_white);
				
				tv_userName.setTextColor(resources.getColor(R.color.white));
				tv_description.setTextColor(resources.getColor(R.color.white));
				tv_time.setTextColor(resources.getColor(R.color.textcolor8));
				tv_commentCount.setTextColor(resources.getColor(R.color.textcolor8));
				tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor8));
				if(gradEntity.isIpraised()){
				}else{
					iv_praise.setImageResource(R.drawable.icon_hearts_d1);
				}
			}else{
				lyl_parent.setBackgroundResource(R.drawable.white);
				iv_share.setImageResource(R.drawable.ic_video_share_gray);
				tv_userName.setTextColor(resources.getColor(R.color.textcolor5));
				tv_description.setTextColor(resources.getColor(R.color.color5));
				tv_time.setTextColor(resources.getColor(R.color.textcolor3));
				tv_commentCount.setTextColor(resources.getColor(R.color.textcolor3));
				tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor3));
				
			}
			
			tv_description.setText(gradEntity.getTitle());
			tv_time.setText(StringUtils.friendly_time(gradEntity.getSubTime()));
			tv_praiseCount.setText(gradEntity.getCountPraise()+"");
			// Shown as a bare number, unlike the prefixed count in blackboard rows.
			tv_commentCount.setText(gradEntity.getCountComment()+"");
			
			// The video cover loads with the default image style, while the avatar uses the head
			// style.
			ImageLoaderUtil.loadImg(gradEntity.getPic(), iv_video_review,ImageLoaderUtil.IMG_DEFAULT);
			ImageLoaderUtil.loadImg(gradEntity.getUser().getIcon(), iv_head,ImageLoaderUtil.IMG_HEAD);
			tv_userName.setText(gradEntity.getUser().getAlias());
			if(gradEntity.isIpraised()){
				iv_praise.setImageResource(R.drawable.icon_hearts_p);
			}else{
				iv_praise.setImageResource(R.drawable.icon_hearts_d);
			}
			
			// Both tags carry the entry so onClick can act on it for praise and share.
			lyt_praise.setTag(gradEntity);
			lyl_share.setTag(gradEntity);
			
			lyt_praise.setOnClickListener(this);
			lyl_share.setOnClickListener(this);
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each view that this adapter registers gets a SquareArticleInfo tag before its listener
		// is set, and that tag is read here for any id.
		SquareArticleInfo entity = (SquareArticleInfo)v.getTag();
		switch (v.getId()) {
		// The checkpoint screen gets the blackboard id, the question id as strings, and the
		// checkpoint text as its key.
		case R.id.ll_checkpoint:
			intent = new Intent(context, TopicDetail.class);
			intent.putExtra("blackboardId", entity.getId()+"");
			intent.putExtra("id", entity.getQuestionId()+"");
			intent.putExtra("key", entity.getCheckpoint());
			context.startActivity(intent);
			break;
		case R.id.img_head:
			intent = new Intent(context, TeacherCenter.class);
			intent.putExtra("id", entity.getUser().getId() + "");
			context.startActivity(intent);
			break;
		
		case R.id.lyt_reply://点击回复
			intent = new Intent(context, TeacherVideoDetail.class);
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_IS_PLAYING", 0);
			bundle.putString("id", entity.getId() + "");
			intent.putExtras(bundle);
			((BaseActivity)context).startActivityForResult(intent, 200);
			break;
		// An analytics event is logged before the share dialog opens with the entry's title, share
		// URL, cover and ids.
		case R.id.ll_video_share:
			MobclickAgent.onEvent(context, "share_video");
			
			new ShareDialog(context, entity.getTitle(), entity.getShareUrl(), entity.getPic(), entity.getId() + "",
					entity.getUser().getId()).show();
			break;
		// The scale animation plays on every tap, even when the entry is already praised.
		case R.id.btn_video_praise:
			Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.small_2_big);
			v.startAnimation(mAnimation);
			if (entity.isIpraised()) {
				Toast.makeText(context, "您已经赞过了哦", Toast.LENGTH_SHORT).show();
			} else {
				// The entry is updated before the redraw, so the new state shows without waiting
				// for the request. For example, a count of 7 becomes 8 and the heart switches to
				// the pressed image, then PraiseUtil sends the praise.
				entity.setIpraised(true);
				entity.setCountPraise(entity.getCountPraise() + 1);
				notifyDataSetChanged();
				PraiseUtil.praise(context, entity.getId() + "");
			}
			
			break;

		default:
			break;
		}
	}

	
}
