/*
 * Lists school names and colours the first occurrence of the search keyword pink. With no keyword,
 * or when highlighting fails, the name is shown plain.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talroza.teacher.R;

import java.util.List;

/**  
 * 选择学校适配器
 */
public class ChooseSchoolAdapter extends CommonAdapter<String> {
	private String keyword;

	public ChooseSchoolAdapter(Context context, List<String> mList,String keyword) {
		super(context, R.layout.adapter_chooseschool_item, mList);
		this.keyword=keyword;
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		TextView tv_text = holder.getView(R.id.text);
		if (keyword != null) {
			try {
				// For "First School" and the keyword "School", the span covers 6 to 12. A keyword
				// that is not found gives start -1, setSpan throws, and the catch falls back to
				// plain text.
				int start = item.indexOf(keyword);
				int end = start + keyword.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(item);
				ForegroundColorSpan what = new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink));
				builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_text.setText(builder);
			} catch (Exception e) {
				e.printStackTrace();
				tv_text.setText(item);
			}
		} else {
			tv_text.setText(item);
		}
	}
}
