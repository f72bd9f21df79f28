/*
 * Binds each group's tag image, name and forum post count into a row.
 */
package com.talroza.teacher.adapter;

import android.content.Context;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 小组
 */
public class GroupAdapter extends CommonAdapter<CircleInfo> {

	public GroupAdapter(Context context, List<CircleInfo> mList) {
		super(context, R.layout.adapter_group_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, CircleInfo item, int position) {
		holder.setImageUrl(R.id.img_country, item.getTagUrl(),ImageLoaderUtil.IMG_HEAD);
		holder.setText(R.id.tv_circleName, item.getName());
		// String.valueOf keeps the count from being read as a resource id by setText.
		holder.setText(R.id.tv_postCount, String.valueOf(item.getForumCount()));
	}
}
