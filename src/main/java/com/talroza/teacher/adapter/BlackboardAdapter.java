/*
 * Lists blackboard posts with an author block, text with emoticons, tags, time, comment and praise
 * counts, pictures and an optional checkpoint line. Even rows get one of six dark blackboard
 * backgrounds with light text, while odd rows are white with dark text. When a UserInfo is passed
 * in, every row shows that one user's icon and name, and the row's user block is hidden. Clicks on
 * the head open the teacher page, and clicks on the praise button update the post locally before a
 * praise request is sent.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.HttpRequestUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.ViewUtil;

import java.util.List;

/**
 * 描述： 作业黑板
 */
public class BlackboardAdapter extends CommonAdapter<BlackboardInfo> {
	/**
	 * This stays null with the two-argument constructor, which leaves the user block visible and
	 * disables head clicks.
	 */
	private UserInfo userInfo;
	/**
	 * Field initializers run after the super constructor, so mContext is already set when this
	 * line reads it.
	 */
	private Resources resources = mContext.getResources();

	public BlackboardAdapter(Context context, List<BlackboardInfo> mList) {
		super(context, R.layout.adapter_blackboard_item, mList);
	}
	
	public BlackboardAdapter(Context context, List<BlackboardInfo> mList, UserInfo userInfo) {
		super(context, R.layout.adapter_blackboard_item, mList);
		this.userInfo = userInfo;
	}

	@Override
	public void convert(ViewHolder holder, BlackboardInfo item, int position) {
		View ll_parent = holder.getView(R.id.ll_parent);
		ImageView img_head = holder.getView(R.id.img_head);
		TextView tv_userName = holder.getView(R.id.tv_userName);
		TextView tv_text = holder.getView(R.id.tv_text);
		TextView tv_tag = holder.getView(R.id.tv_tag);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_commentCount = (TextView) holder
				.getView(R.id.tv_commentCount);
		TextView tv_praiseCount = (TextView) holder
				.getView(R.id.tv_praiseCount);
		View btn_praise = holder.getView(R.id.btn_praise);
		ImageView img_praise = holder.getView(R.id.img_praise);
		
		// The adapter is the listener for both views; onClick tells them apart by view id.
		img_head.setOnClickListener(this);
		btn_praise.setOnClickListener(this);
		
		if(item.isIpraised()){
			img_praise.setImageResource(R.drawable.icon_hearts_p);
		}else{
			img_praise.setImageResource(R.drawable.icon_hearts_d);
		}
		
		// Only even rows are styled as blackboards, and every sixth one of them repeats the style.
		// Position 14 gives 14 / 2 = 7, and 7 % 6 = 1, which selects drawable_blackboard5.
		if (position % 2 == 0) {
			int selected = (position / 2) % 6;
			Bitmap bitmap = null;
			// Case 0 decodes a bitmap that is tiled below. Cases 1 to 5 set a drawable directly
			// and leave bitmap null.
			switch (selected) {
			case 0:
				bitmap = BitmapFactory.decodeResource(resources,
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
			}
			// Only case 0 reaches here with a bitmap. REPEAT tiling fills the row with the texture
			// instead of stretching it.
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				// 平铺
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				// 设定抖动
				bd.setDither(true);
				ll_parent.setBackgroundDrawable(bd);
			}

			// Both branches set all five text colours, so a recycled row never keeps the other
			// branch's style.
			tv_userName.setTextColor(resources.getColor(R.color.white));
			tv_text.setTextColor(resources.getColor(R.color.white));
			tv_time.setTextColor(resources.getColor(R.color.textcolor8));
			tv_commentCount.setTextColor(resources.getColor(R.color.textcolor8));
			tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor8));
			
			if(!item.isIpraised()){
				img_praise.setImageResource(R.drawable.icon_hearts_d1);
			}
		} else {
			ll_parent.setBackgroundResource(R.drawable.white);
			tv_userName.setTextColor(resources.getColor(R.color.textcolor5));
			tv_text.setTextColor(resources.getColor(R.color.color5));
			tv_time.setTextColor(resources.getColor(R.color.textcolor3));
			tv_commentCount.setTextColor(resources.getColor(R.color.textcolor3));
			tv_praiseCount.setTextColor(resources.getColor(R.color.textcolor3));
		}
		
		if(userInfo!=null){
			// This is never set back to visible, which is consistent only because userInfo is
			// fixed for the adapter's lifetime.
			holder.setViewVisiable(R.id.ll_userInfo, View.GONE);
		}
		
		// The item is stored on the button so onClick can recover the post that was tapped.
		btn_praise.setTag(item);
		if (userInfo != null) {
			ImageLoaderUtil.loadImg(userInfo.getIcon(), img_head, ImageLoaderUtil.IMG_HEAD);
			tv_userName.setText(userInfo.getAlias());
		}
		// The content is trimmed before emoticon codes are turned into spans, so getContent() must
		// not be null.
		tv_text.setText(SmileUtils.getSmiledText(mContext, new StringBuilder(item.getContent().trim()).toString()),
				TextView.BufferType.SPANNABLE);
		
		if (!StringUtils.isEmpty(item.getTags())) {
			tv_tag.setText(item.getTags());
			tv_tag.setVisibility(View.VISIBLE);
		} else {
			tv_tag.setVisibility(View.GONE);
		}
		tv_time.setText(StringUtils.friendly_time(item.getSubTime()));
		tv_commentCount.setText("评论 " + item.getCountComment());
		tv_praiseCount.setText(item.getCountPraise()+"");
		
		if(item.isIpraised()){
			img_praise.setImageResource(R.drawable.icon_hearts_p);
		}else{
			img_praise.setImageResource(R.drawable.icon_hearts_d);
		}
		
		ViewUtil.setPostReplyData(mContext, holder, null, item.getPics());
		
		//考点
		holder.setViewVisiable(R.id.ll_checkpoint, View.GONE);
		// The line is hidden first and shown again only for a non-empty checkpoint, so a recycled
		// row does not keep a stale one.
		if(!StringUtils.isEmpty(item.getCheckpoint())){
			holder.setViewVisiable(R.id.ll_checkpoint, View.VISIBLE);
			holder.setText(R.id.tv_checkpoint, "考点-"+item.getCheckpoint());
		}
	}

	@Override
	public void onClick(View v) {
		// The base onClick does nothing, so this only keeps the hook for a future base behaviour.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_head:
			// Without a UserInfo there is no id to open, so head clicks are ignored.
			if (userInfo == null) break;
			intent = new Intent(mContext, TeacherCenter.class);
			intent.putExtra("id", userInfo.getId()+"");
			mContext.startActivity(intent);
			break;
		case R.id.btn_praise:
			BlackboardInfo info = (BlackboardInfo) v.getTag();
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.small_2_big);
			v.startAnimation(animation);
			// A post already praised only gets a toast. Otherwise the flag and count change on the
			// item first and the list redraws at once, before the praise request goes out.
			if (info.isIpraised()) {
				showToast("您已经赞过啦");
			} else {
				info.setIpraised(true);
				info.setCountPraise(info.getCountPraise()+1);
				notifyDataSetChanged();
				HttpRequestUtil.blackboardPraise(mContext, info.getId()+"");
			}
			break;
		}
	}
}
