/*
 * Edits one field of the shared UserInfo from AppContext: gender, constellation or education,
 * chosen by the "intent_type" extra. initView picks the title and the option array, then checks
 * the row that matches the stored value. onItemClick writes the chosen row back into the same
 * UserInfo object and finishes. No request is sent from here.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;

/**
 * 单项选择设置页面（性别、星座、学历）
 *
 */
public class SingleChoiceActivity extends BaseActivity{

	/**
	 * Values of "intent_type". Any other value leaves the list without an adapter.
	 */
	public static final int TYPE_GENDER = 1;
	public static final int TYPE_CONSTELLATION = 2;
	public static final int TYPE_EDUCATION = 3;
	/**
	 * The order matters: onItemClick maps row 1 to "m" and every other row to "f".
	 */
	private String[] genders = { "女", "男" };
	private String[] constellations = { "白羊座(3/21-4/19)", "金牛座(4/20-5/20)",
			"双子座(5/21-6/21)", "巨蟹座(6/22-7/22)", "狮子座(7/23-8/22)", "处女座(8/23-9/22)",
			"天秤座(9/23-10/23)", "天蝎座(10/24-11/22)", "射手座(11/23-12/21)",
			"摩羯座(12/22-1/19)", "水瓶座(1/20-2/18)", "双鱼座(2/19-3/20)" };
	private String[] educations = { "博士", "硕士", "本科", "大专", "其他" };
	
	private int intentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_choice);
		initView();
	}

	@Override
	protected void initView() {
		hideRightButton();
		ListView listView = getViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		intentType = getIntent().getIntExtra("intent_type", 0);
		ArrayAdapter<String> adapter = null;
		switch (intentType) {
		case TYPE_GENDER:
			setActivityTitle("性别");
			adapter = new ArrayAdapter<String>(this, R.layout.layout_list_item_single_choice,
					genders);
			break;
		case TYPE_CONSTELLATION:
			setActivityTitle("星座");
			adapter = new ArrayAdapter<String>(this, R.layout.layout_list_item_single_choice,
					constellations);
			break;
		case TYPE_EDUCATION:
			setActivityTitle("学历");
			adapter = new ArrayAdapter<String>(this, R.layout.layout_list_item_single_choice,
					educations);
			break;
		default:
			break;
		}
		listView.setAdapter(adapter);
		UserInfo userInfo = AppContext.getUserInfo();
		switch (intentType) {
		case TYPE_GENDER:
			// getGender must not be null here. "m" or "男" checks row 1; any other value, including
			// "f", checks row 0.
			if(userInfo.getGender().equals("m") || userInfo.getGender().equals("男"))
				listView.setItemChecked(1, true);
			else
				listView.setItemChecked(0, true);
			break;
		case TYPE_CONSTELLATION:
			for (int i = 0; i < constellations.length; i++) {
				// A containment match, so a stored name without the date range, such as "白羊座",
				// checks the row "白羊座(3/21-4/19)".
				if(userInfo.getHoroscope() != null && constellations[i].contains(userInfo.getHoroscope()))
					listView.setItemChecked(i, true);
			}
			break;
		case TYPE_EDUCATION:
			for (int i = 0; i < educations.length; i++) {
				if(userInfo.getEducation() != null && educations[i].contains(userInfo.getEducation()))
					listView.setItemChecked(i, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		UserInfo userInfo = AppContext.getUserInfo();
		switch (intentType) {
		case TYPE_GENDER:
			if(position == 1)
				userInfo.setGender("m");
			else
				userInfo.setGender("f");
			break;
		case TYPE_CONSTELLATION:
			// Keeps only the first three characters, which drops the date range, e.g.
			// "白羊座(3/21-4/19)" becomes "白羊座". The contains check in initView then finds this row
			// again.
			userInfo.setHoroscope(constellations[position].substring(0, 3));
			break;
		case TYPE_EDUCATION:
			// The full label is stored, unlike the trimmed constellation.
			userInfo.setEducation(educations[position]);
			break;
		default:
			break;
		}
		// Closes right away, so the caller sees the new value in the shared UserInfo.
		finish();
	}
}
