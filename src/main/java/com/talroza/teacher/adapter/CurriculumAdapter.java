package com.talroza.teacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.utils.StringUtils;

import java.text.NumberFormat;
import java.util.List;

/**  
 * 课程适配器
 */
public class CurriculumAdapter extends CommonAdapter<CurriculumInfo> {

	/**
	 * Binds course rows with title, price, type, lesson count, start date and an "enrolled/limit"
	 * count whose enrolled part is pink. Unlike CourseAdapter, it sets no click handling and shows
	 * otime as it is, without parsing it.
	 */
	public CurriculumAdapter(Context context, List<CurriculumInfo> mList) {
		super(context, R.layout.adapter_curriculum_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, CurriculumInfo item, int position) {
		holder.setText(R.id.tv_title, item.getTitle());
		// Only a positive price is formatted as currency, so zero and negative prices both show
		// the free label.
		if (item.getPrice()>0){
			holder.setText(R.id.tv_price, NumberFormat.getCurrencyInstance().format((float)item.getPrice()));
		}else {
			holder.setText(R.id.tv_price, "免费");
		}
		holder.setText(R.id.tv_type, item.getTeachType());
		holder.setText(R.id.tv_classHour, "共"+item.getCourseDuration()+"课时");
		// An empty otime falls back to openTime, and the same label prefix is used either way.
		if (!StringUtils.isEmpty(item.getOtime())){
			holder.setText(R.id.tv_time, "开课日期："+item.getOtime());
		}else {
			holder.setText(R.id.tv_time, "开课日期："+item.getOpenTime());
		}
		
		TextView count = holder.getView(R.id.tv_count);	
		String personCount=item.getCountEnroll()+ "/"+ item.getStudentToplimit();
		SpannableStringBuilder builder = new SpannableStringBuilder(personCount);
		ForegroundColorSpan what = new ForegroundColorSpan(mContext	.getResources().getColor(R.color.pink));
		// For "5/20" the span covers 0 to 1, just the "5".
		builder.setSpan(what, 0, personCount.indexOf("/"),	Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		count.setText(builder);		
	}
}
