/*
 * Binds each class record to a row showing its name and a count.
 */
package com.talroza.teacher.adapter;

import android.content.Context;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.ClassInfo;

import java.util.List;

public class MyClassAdapter extends CommonAdapter<ClassInfo>{

	public MyClassAdapter(Context context, List<ClassInfo> list) {
		super(context, R.layout.adapter_myclass_item, list);
	}

	@Override
	public void convert(ViewHolder holder, ClassInfo info, int position) {
		holder.setText(R.id.tv_className, info.getName());
		// Appending an empty string passes the count as text, not as an int that the other setText
		// form takes as a resource id.
		holder.setText(R.id.tv_count, info.getCount()+"");
	}
}
