/*
 * Lets the user pick a school and hands the chosen name back to the caller as the result extra
 * "intent_schoolName". The screen starts from a built-in list of names. Each edit of the search
 * box replaces that list with matches from a local SQLite table. The schools field is shared by
 * the search and the click handler, so a tapped position always indexes the list that was last
 * bound. The database is opened in initView and closed in onDestroy.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ChooseSchoolAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity implements
		TextWatcher {

	private EditText searchInput;
	private ListView listView;
	private TextView footerView,titleView;
	private List<String> schools;
	private SQLiteDatabase database;
	/**
	 * Shown before any search. Arrays.asList wraps this array, so the first list is fixed-size
	 * until a search replaces it with an ArrayList.
	 */
	private String[] schoolNames = new String[] { "西安交通大学", "陕西师范大学",
			"西安电子科技大学", "厦门大学", "海南大学", "北京师范大学", "西北大学", "黑龙江大学",
			"南昌大学", "武汉大学", "南京大学", "湖北大学", "复旦大学", "中国地质大学", "同济大学",
			"上海外国语大学", "上海财经大学", "上海交通大学", "长安大学"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on open so the starting list is visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_chooseschool);
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(R.string.txt_chooseSchool);
		hideRightButton();
		searchInput = getViewById(R.id.et_school);
		titleView = getViewById(R.id.tv_title);
		listView = getViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		footerView = new TextView(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f);
		footerView.setPadding(10, 10, 10, 10);
		footerView.setTextColor(Color.parseColor("#6BA9D7"));
		footerView.setText("没有找到你的大学，试试搜索吧");
		// The footer is added before setAdapter, the order older Android versions require for
		// footers.
		listView.addFooterView(footerView);
		
		searchInput.addTextChangedListener(this);
		schools = Arrays.asList(schoolNames);
		ChooseSchoolAdapter adapter = new ChooseSchoolAdapter(this,schools,null);
		listView.setAdapter(adapter);
		// openOrCreateDatabase creates an empty file if none exists at the path. The query in
		// afterTextChanged would then throw, and its catch leaves the list unchanged.
		database = SQLiteDatabase.openOrCreateDatabase(AppConfig.SCHOOLDBPATH, null);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// The ? binding keeps user text out of the SQL. Wrapping it in % matches anywhere in the
		// name, so "西安" matches "西安交通大学". Empty text gives "%%", which matches every row.
		String sql = "select * from schools where name like ?";
		try {
			Cursor c = database.rawQuery(sql, new String[] { "%" + s.toString() + "%" });
			schools = new ArrayList<String>();
			while(c.moveToNext()){
				// Takes column index 1 of each row as the school name.
				schools.add(c.getString(1));
			}
			// Appended after the matches, so there is a choice even when the query returns zero
			// rows.
			schools.add("其他学校");
			c.close();
			ChooseSchoolAdapter adapter = new ChooseSchoolAdapter(this,schools,s.toString());
			listView.setAdapter(adapter);
			titleView.setText("搜索结果");
			// The hint footer goes once results are shown and is never added back. A tap on it
			// before that gives position schools.size(), so get throws and the empty catch keeps
			// the screen open.
			listView.removeFooterView(footerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Updates the cached user's college, when there is one, before returning the result.
			if(AppContext.getUserInfo() != null)
				AppContext.getUserInfo().setCollege(schools.get(position));
			Intent data = new Intent();
			data.putExtra("intent_schoolName",schools.get(position));
			setResult(RESULT_OK, data);
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open in initView.
		database.close();
	}
}
