/*
 * Shows each organisation as its name followed by its place, colouring the first occurrence of the
 * search keyword within the name in pink.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.OrgInfo;

import java.util.List;

public class OrgAdapter extends CommonAdapter<OrgInfo> {
	private String keyword;
	public OrgAdapter(Context context, List<OrgInfo> list,String keyword) {
		super(context, R.layout.adapter_chooseschool_item, list);
		this.keyword=keyword;
	}

	@Override
	public void convert(ViewHolder holder, OrgInfo info, int position) {
		TextView text = holder.getView(R.id.text);
		if (keyword!=null) {
			try {
				// For the name "Riverside School" and the keyword "side", start is 5 and end is 9;
				// because the name comes first in the combined text, the span covers only the
				// name. A keyword absent from the name yields a start of -1, setSpan then throws,
				// and the catch shows plain text.
				int start = info.getName().indexOf(keyword);
				int end = start + keyword.length();
				SpannableStringBuilder style = new SpannableStringBuilder(info.getName()+" "+info.getPlace());
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.pink)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				text.setText(style);
			} catch (Exception e) {
				e.printStackTrace();
				text.setText(info.getName()+" "+info.getPlace());
			}
		}else {
			text.setText(info.getName()+" "+info.getPlace());
		}
	}

}
