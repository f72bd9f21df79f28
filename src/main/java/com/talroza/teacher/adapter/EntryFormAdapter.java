/*
 * Binds each enrolled student's head image, name and mobile number into a row.
 */
package com.talroza.teacher.adapter;

import android.content.Context;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.EnrollInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;

import java.util.List;

/**  
 * 报名学生
 */
public class EntryFormAdapter extends CommonAdapter<EnrollInfo> {

	public EntryFormAdapter(Context context, List<EnrollInfo> mList) {
		super(context, R.layout.adapter_entry_form_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, EnrollInfo item, int position) {
		holder.setImageUrl(R.id.iv_head, item.getIcon(),ImageLoaderUtil.IMG_HEAD);
		holder.setText(R.id.tv_userName, item.getName());
		holder.setText(R.id.tv_phoneNumber, item.getMobile());
	
	}
}
