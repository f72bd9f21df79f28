/*
 * Binds each homework record to a row: title, a type label chosen from the create type, question
 * count, a relative creation time, and a completed/total ratio whose completed part is drawn pink.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.HomeWorkInfo;
import com.talroza.teacher.utils.StringUtils;

import java.util.List;

public class HomeWorkAdapter extends CommonAdapter<HomeWorkInfo> {

	public HomeWorkAdapter(Context context, List<HomeWorkInfo> list) {
		super(context, R.layout.adapter_homework_item, list);
	}

	@Override
	public void convert(ViewHolder holder, HomeWorkInfo info, int position) {
		holder.setText(R.id.tv_des, info.getTitle());
		// Only create type 1 gets the standard label; every other value falls to the intelligence
		// label.
		if(info.getCreateType()==1){
			holder.setText(R.id.tv_type, R.string.txt_standardTest);
		}else{
			holder.setText(R.id.tv_type, R.string.txt_intelligenceTest);
		}
		holder.setText(R.id.tv_count, "共"+info.getCountQuestion()+"题" );
		holder.setText(R.id.tv_time, StringUtils.friendly_time(info.getCreateTime()));
		TextView tv_percentage = holder.getView(R.id.tv_percentage);
		// For 12 completed out of 30 students the text is "12/30". The span runs from 0 to the
		// index of "/", so only "12" is coloured.
		String text1 = info.getCountCompleted()+"" +"/"+info.getCountStudent();
		SpannableStringBuilder style=new SpannableStringBuilder(text1);       
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink)),0,text1.indexOf("/"),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		tv_percentage.setText(style);
	}
}
