/*
 * Builds one course card per CurriculumInfo for a LinearLayoutBaseAdapter and opens
 * CurriculumDetailActivity when a card's detail area is tapped. getView stores the row position as
 * the detail view's tag, and the shared onClick reads it back to find the course and packs it with
 * the teacher into the Intent extras. The teacherInfo given at construction goes with every course
 * and decides whether the detail screen gets the modify flag.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.CurriculumDetailActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.pulltozoom.LinearLayoutBaseAdapter;

import java.util.List;

/**
 * 老师课程列表Adapter
 * 
 * 
 */
public class TeacherCoursesAdapter extends LinearLayoutBaseAdapter implements View.OnClickListener {
	/**
	 * Course owner passed to the detail screen; when null the modify flag is left unset.
	 */
	private UserInfo teacherInfo;

	public TeacherCoursesAdapter(Context context, List<CurriculumInfo> coursesList, UserInfo teacherInfo) {
		super(context, coursesList);
		this.teacherInfo = teacherInfo;
	}

	@Override
	protected View getView(int position) {
		// This getView signature gets no convertView, so a fresh row is inflated on every call.
		View view = View.inflate(context, R.layout.adapter_teachercourses_item, null);
		TextView tvCourseName = ViewHolder.get(view, R.id.tv_course_name);
		TextView tvTeachType = ViewHolder.get(view, R.id.tv_teach_type);
		TextView tvPrice = ViewHolder.get(view, R.id.tv_price);
		TextView tvCourseDuration = ViewHolder.get(view, R.id.tv_course_length);
		TextView tvOTime = ViewHolder.get(view, R.id.tv_course_start);
		TextView tvCountEnroll = ViewHolder.get(view, R.id.tv_student_count);
		LinearLayout lytCourseDetail = ViewHolder.get(view, R.id.lyt_course_detail);

		CurriculumInfo info = (CurriculumInfo) list.get(position);
		tvCourseName.setText(info.getTitle());
		tvPrice.setText("￥ " + info.getPrice());
		tvTeachType.setText(info.getTeachType());
		tvCourseDuration.setText("共" + info.getCourseDuration() + "课时");
		// Otime is the preferred start date; OpenTime is used when StringUtils.isEmpty reports
		// Otime empty.
		if (!StringUtils.isEmpty(info.getOtime())) {
			tvOTime.setText("开课日期：" + info.getOtime());
		} else {
			tvOTime.setText("开课日期：" + info.getOpenTime());
		}
		// Builds "enrolled/limit", e.g. "12/30"; the pink span runs from index 0 up to the slash,
		// so only "12" is colored.
		String studentCount = info.getCountEnroll() + "/" + info.getStudentToplimit();
		SpannableStringBuilder studentCountBuilder = new SpannableStringBuilder(studentCount);
		studentCountBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pink)), 0,
				studentCount.indexOf("/"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvCountEnroll.setText(studentCountBuilder);
		// The tag carries the position to onClick, which casts it back to Integer to pick the
		// course.
		lytCourseDetail.setTag(position);
		lytCourseDetail.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int fromPosition = (Integer) v.getTag();
		Intent i = new Intent(context, CurriculumDetailActivity.class);
		Bundle b = new Bundle();
		// Only a course whose teacher is the logged-in user gets isShowModifyBtn true; otherwise
		// the key is absent from the bundle.
		if (teacherInfo != null && AppContext.isMySelf(teacherInfo.getId())) {
			b.putBoolean("isShowModifyBtn", true);
		}
		b.putSerializable("intent_userinfo", teacherInfo);
		b.putSerializable("intent_curriculumInfo", (CurriculumInfo) list.get(fromPosition));
		i.putExtras(b);
		context.startActivity(i);
	}
}
