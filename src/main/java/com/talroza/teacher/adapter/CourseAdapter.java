/*
 * Lists courses with title, teacher icon and name, price, type, lesson count, start date, plan and
 * enrolment. The start date comes from otime when present, parsed into year, month and day, and
 * otherwise from openTime. Enrolment appears as "enrolled/limit" with the enrolled part in pink.
 * Tapping the teacher icon reads the row position from its tag and opens that teacher's page.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;

import java.text.NumberFormat;
import java.util.List;

/**  
 * 课程列表适配器
 */
public class CourseAdapter extends CommonAdapter<CurriculumInfo> {

	public CourseAdapter(Context context, List<CurriculumInfo> mList) {
		super(context, R.layout.adapter_courselist_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, CurriculumInfo item, int position) {
		TextView tv_course_name = holder.getView(R.id.tv_course_name);//课程名称
		TextView tv_course_price = holder.getView(R.id.tv_course_price);//课程价格
		ImageView iv_icon = holder.getView(R.id.iv_icon);
		TextView tv_course_type = holder.getView(R.id.tv_course_type);//课程类型
		TextView tv_course_count = holder.getView(R.id.tv_course_count);//课时数
		TextView tv_start_date = holder.getView(R.id.tv_start_date);//开课日期
		TextView tv_course_about = holder.getView(R.id.tv_course_about);//课程计划
		TextView tv_person_count = holder.getView(R.id.tv_person_count);//课程报名人数
		
		tv_course_name.setText(item.getTitle());
		holder.setImageUrl(R.id.iv_icon, item.getTeacherInfo().getIcon(),ImageLoaderUtil.IMG_HEAD);
		holder.setText(R.id.tv_course_teacher,item.getTeacherInfo().getAlias());
		// A price of 0 shows the free label. Any other value, negatives included, is formatted as
		// currency for the device's default locale.
		if (item.getPrice()==0){
			tv_course_price.setText("免费");
		}else {
			 tv_course_price.setText(NumberFormat.getCurrencyInstance().format((float)item.getPrice()));
		}
		tv_course_type.setText(item.getTeachType());
		tv_course_count.setText("共"+item.getCourseDuration()+"课时");
		if (!StringUtils.isEmpty(item.getOtime())){
			// otime must have three dash-separated numeric parts. Leading zeros drop, so "05"
			// prints as 5. A non-numeric part hides the start date.
			String[] date = item.getOtime().split("-");
			if (date.length==3){
				try {
					int year = Integer.parseInt(date[0]);
					int month = Integer.parseInt(date[1]);
					int day = Integer.parseInt(date[2]);
					tv_start_date.setVisibility(View.VISIBLE);
					tv_start_date.setText(year+"年"+month+"月"+day+"日");
				} catch (NumberFormatException e) {
					tv_start_date.setVisibility(View.GONE);
				}
			}else {
				tv_start_date.setVisibility(View.GONE);		
			}
		}else {
			// This branch leaves the view's visibility untouched, so a row recycled from a hidden
			// date stays hidden.
			tv_start_date.setText(item.getOpenTime());
		}
		
		// An empty plan shows the fallback text rather than a blank line.
		if (!StringUtils.isEmpty(item.getPlans())){
			tv_course_about.setText(item.getPlans());
		}else {
			tv_course_about.setText("无");
		}
		
		String dis=item.getCountEnroll()+"/"+item.getStudentToplimit();
		SpannableStringBuilder builder = new SpannableStringBuilder(dis);
		ForegroundColorSpan what = new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.pink));
		// With 12 enrolled and a limit of 30, "12/30" gets the pink span over 0 to 2, the enrolled
		// count only.
		builder.setSpan(what, 0, dis.indexOf("/"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_person_count.setText(builder);
		// The position, not the item, is tagged; onClick looks the course up in mList, so it
		// relies on the list not changing between binding and click.
		iv_icon.setTag(position);
		iv_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int positon=(Integer) v.getTag();
		CurriculumInfo info=mList.get(positon);
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_icon:
			intent = new Intent(mContext, TeacherCenter.class);
			intent.putExtra("id", info.getTeacherInfo().getId()+"");
			mContext.startActivity(intent);	
			break;
		}
	}
}
