/*
 * Binds each online question post to a list row and turns taps on the row's question block or
 * author avatar into screen launches. convert fills the category label, author, question text,
 * counts, time and first picture from an OnlineQuestionInfo, and stores the row position as the
 * tag on the question block. onClick reads that position back to index mList, so the tags must
 * match the adapter's current list.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.TopicDetail;
import com.talroza.teacher.bean.OnlineQuestionInfo;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.ShowSingleBigPicListener;
import com.talroza.teacher.utils.StringUtils;

import java.util.List;

public class QuestionAdapter extends CommonAdapter<OnlineQuestionInfo> {


	public QuestionAdapter(Context context,
			List<OnlineQuestionInfo> list) {
		super(context, R.layout.adapter_question_item, list);
	}

	@Override
	public void convert(ViewHolder holder, OnlineQuestionInfo info, int position) {
		// The position stored here is what onClick casts back to Integer to find the item; this
		// one adapter instance listens for every row.
		View layout = holder.getView(R.id.ll_question);
		layout.setOnClickListener(this);
		layout.setTag(position);
		
		ImageView iv_pic = holder.getView(R.id.iv_question_pic);
		// A missing category falls back to a fixed label, so a reused row never keeps an earlier
		// row's tag text.
		if(info.getCategory() != null){
			holder.setText(R.id.tv_tag, info.getCategory().getName());
		}else{
			holder.setText(R.id.tv_tag, "其他");
		}
		
		if(info.getUser() != null){
			holder.setText(R.id.tv_username, info.getUser().getAlias());
			holder.setImageUrl(R.id.img_head, info.getUser().getIcon(), ImageLoaderUtil.IMG_HEAD);
			holder.setOnclick(R.id.img_head, position, this);
		}
		// Without an attached question the whole tappable block is hidden, so the click path,
		// which dereferences getQuestion(), cannot be reached from this row.
		if(info.getQuestion() != null){
			layout.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(info.getQuestion().getContent())){
				holder.setText(R.id.tv_question, info.getQuestion().getContent());
			}else{
				holder.setText(R.id.tv_question, "点击查看题目详情");
			}
		}else{
			layout.setVisibility(View.GONE);
		}
		
		holder.setText(R.id.tv_text, info.getContent());
		holder.setText(R.id.tv_commentCount, info.getCountReply() + "回答");
		holder.setText(R.id.tv_time, StringUtils.friendly_time(info.getSubTime()));
		// Only the first picture is shown, and tapping it opens that same URL enlarged; with no
		// pictures the view is hidden so a reused row does not keep an earlier image.
		if (info.getPics() != null && info.getPics().size() > 0) {
			iv_pic.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(info.getPics().get(0), iv_pic); 
			iv_pic.setOnClickListener(new ShowSingleBigPicListener(info.getPics().get(0),mContext));
		} else {
			iv_pic.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.img_head:
			UserInfo user = mList.get(position).getUser();
			Intent intent = new Intent();
			// Role 3 opens the teacher page with only the id as a string; any other role opens the
			// student page with the whole user object as an extra.
			if(user.getRole() == 3){
				intent.setClass(mContext, TeacherCenter.class);
				intent.putExtra("id", user.getId() + "");
			}else{
				intent.setClass(mContext, StudentPersonalActivity.class);
				intent.putExtra("intent_userinfo", user);
			}
			mContext.startActivity(intent);
			break;
		case R.id.ll_question:
			// All three extras are sent as strings by concatenating each value with an empty
			// string.
			QuestionInfo info = mList.get(position).getQuestion();
			Intent intent1 = new Intent(mContext, TopicDetail.class);
			intent1.putExtra("id", info.getId() + "");
			intent1.putExtra("optionId", info.getUserChoiceOptionId() + "");
			intent1.putExtra("answer", info.getUserInputAnswer() + "");
			mContext.startActivity(intent1);
			break;

		default:
			break;
		}
	}
	
}
