/*
 * Shows the enrollment list of one course, passed as the "intent_curriculumInfo" extra, under a
 * header row giving enrolled count over the student limit.
 */
package com.talroza.teacher.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.EntryFormAdapter;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.utils.TDevice;

/**
 * 报名表界面
 */
public class EntryFormActivity extends BaseActivity {

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry_form);
		initView();
	}

    /**
     * @see BaseActivity#initView()
     */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		setActivityTitle(R.string.txt_entryForm);
		hideRightButton();
		ListView entryFormList = getViewById(R.id.lv_studentList);
		TextView headerView = new TextView(this);
		// Full-width header 40 dp tall, converted to pixels for the device.
		AbsListView.LayoutParams textParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, TDevice.dpToPixel(40.0F));
		headerView.setLayoutParams(textParams);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(R.color.textcolor2);
		headerView.setBackgroundColor(getResources().getColor(R.color.white));
		// The header is added before setAdapter below.
		entryFormList.addHeaderView(headerView);
		CurriculumInfo info = (CurriculumInfo) getIntent().getSerializableExtra("intent_curriculumInfo");
		// Builds "enrolled/limit"; e.g. 12 enrolled of 30 gives "12/30".
		String count = new StringBuilder(String.valueOf(info.getCountEnroll())).append("/").append(info.getStudentToplimit()).toString();
		SpannableStringBuilder style = new SpannableStringBuilder(count);
		// Colors from index 0 up to the "/" pink; for "12/30" that is "12", while the slash and
		// the limit keep the default color.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink)), 0, count.indexOf("/"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		headerView.setText(style);
		// Rows come from the course's enrollments list.
		entryFormList.setAdapter(new EntryFormAdapter(this, info.getEnrolls()));		
	}
}
