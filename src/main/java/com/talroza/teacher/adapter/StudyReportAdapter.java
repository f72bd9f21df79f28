/*
 * Lists wrong-answer tallies, turning each WrongItem into one adapter_report_item row with its
 * classify text and its count; rows are inflated once and then reused through convertView.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.WrongItem;

import java.util.List;

public class StudyReportAdapter extends BaseAdapter {
	private Context context;
	private List<WrongItem> wrongItems;

	public StudyReportAdapter(Context context,List<WrongItem> wrongItems) {
		this.context = context;
		this.wrongItems=wrongItems;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never called before a list is given.
		return wrongItems==null ? 0 : wrongItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.adapter_report_item, null);
		}
		TextView txt_type=ViewHolder.get(convertView, R.id.txt_topic_type);
		TextView txt_acount=ViewHolder.get(convertView, R.id.txt_topic_acount);
		WrongItem wrongItem=wrongItems.get(position);
		txt_type.setText(wrongItem.getClassify());
		// The int count goes through String.valueOf so setText treats it as text, not as a string
		// resource id.
		txt_acount.setText(String.valueOf(wrongItem.getCount()));
		
		return convertView;
	}
	
	

}
