/*
 * Binds each UserInfo to one adapter_student_item row through CommonAdapter's convert callback,
 * filling avatar, alias, gender icon, award count, city and college, and sets visibility for the
 * optional fields so a recycled row keeps no earlier student's text.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;

import java.util.List;

/**
 * 学生列表Adapter
 * 
 * 
 */
public class StudentAdapter extends CommonAdapter<UserInfo> {

	public StudentAdapter(Context context, List<UserInfo> mList) {
		super(context, R.layout.adapter_student_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, UserInfo item, int position) {
		holder.setImageUrl(R.id.img_head, item.getIcon(), ImageLoaderUtil.IMG_HEAD);
		holder.setText(R.id.tv_userName, item.getAlias());
		// Gender "女" or "f" gets the female icon; any other value, null included, gets the male
		// icon, and since both branches set an icon a reused row never keeps the old one.
		if ("女".equals(item.getGender()) || "f".equals(item.getGender()))
			holder.setImageResource(R.id.img_gender, R.drawable.b_gender_female);
		else
			holder.setImageResource(R.id.img_gender, R.drawable.b_gender_male);
		holder.setText(R.id.tv_flowerCount, item.getCountAward()+"");
		// An empty city collapses with GONE, while an empty college below uses INVISIBLE and keeps
		// its space in the row.
		if (!StringUtils.isEmpty(item.getCity())) {
			holder.setViewVisiable(R.id.tv_city, View.VISIBLE);
			holder.setText(R.id.tv_city, item.getCity());
		} else {
			holder.setViewVisiable(R.id.tv_city, View.GONE);
		}
		if (!StringUtils.isEmpty(item.getCollege())) {
			holder.setViewVisiable(R.id.tv_college, View.VISIBLE);
			holder.setText(R.id.tv_college, item.getCollege());
		} else {
			holder.setViewVisiable(R.id.tv_college, View.INVISIBLE);
		}
	}

}
