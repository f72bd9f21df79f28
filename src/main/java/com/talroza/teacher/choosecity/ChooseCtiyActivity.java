/*
 * Screen for choosing a city, with two views: a full list grouped by initial letter with a letter
 * index bar, and a search list filtered as the user types. On creation, CityUtil loads the cities
 * and builds the sections, the maps and the start rows. CityAdapter and PinnedHeaderListView then
 * show them as groups with a sticky header. Text changes swap which container is visible and run
 * SearchCityAdapter's filter. Picking a city puts a display name in the result Intent and closes
 * the screen.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.talroza.teacher.app.AppContext;

import java.util.List;
import java.util.Map;

public class ChooseCtiyActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	private View cityContainer;
	private View searchContainer;
	EditText searchEdit;
	private ImageButton clearButton;

	/**
	 * 城市列表
	 */
	PinnedHeaderListView cityList;
	/**
	 * 搜索结果列表
	 */
	private ListView searchList;
	/**
	 * 城市列表和搜索结果的适配器
	 */
	CityAdapter cityAdapter;
	SearchCityAdapter searchAdapter;
	/**
	 * 右边分类的布局
	 */
	private BladeView bladeView;

	/**
	 * Maps each section label to the row where that section starts, taken from CityUtil.
	 */
	Map<String, Integer> indexer;
	private List<City> allCities;
	private Map<String, List<City>> cityMap;
	private List<String> sections;
	private List<Integer> positions;
	private CityUtil cityUtil;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		// CityUtil must exist and initView must run before initAdapters, because initAdapters
		// reads CityUtil's data and uses cityList and bladeView.
		cityUtil = new CityUtil(this);
		initView();
		initAdapters();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		setActivityTitle("选择城市");
		hideRightButton();
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(this);
		clearButton = (ImageButton) findViewById(R.id.ib_clear_text);
		clearButton.setOnClickListener(this);
		cityContainer = findViewById(R.id.city_content_container);
		searchContainer = findViewById(R.id.search_content_container);
		cityList = (PinnedHeaderListView) findViewById(R.id.citys_list);
		cityList.setEmptyView(findViewById(R.id.citys_list_empty));
		bladeView = (BladeView) findViewById(R.id.citys_bladeview);
		bladeView.setOnItemClickListener(new BladeItemClickListener(this));
		// Kept hidden until initAdapters has set up the list, which makes it visible again.
		bladeView.setVisibility(View.GONE);

		searchList = (ListView) findViewById(R.id.search_list);
		searchList.setEmptyView(findViewById(R.id.search_empty));
		searchContainer.setVisibility(View.GONE);
		searchList.setOnTouchListener(new SearchListTouchListener(this));

		cityList.setOnItemClickListener(new CityItemClickListener(this));
		searchList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * The user's stored city always gets "province name", but the result extra drops the province
	 * when the name equals it. For example, name "北京" with province "北京" gives "北京". The exception
	 * is "吉林", where name and province are equal yet the result is still "吉林 吉林".
	 */
	final void finishWithCity(City city) {
		if (AppContext.getUserInfo() != null) {
			AppContext.getUserInfo().setCity(city.getProvince() + " " + city.getName());
		}
		Intent intent = new Intent();
		// 当城市等于市辖区和直辖市的特殊情况不加上省份
		final String cityName;
		if (TextUtils.equals(city.getName(), city.getProvince())
				&& !TextUtils.equals(city.getName(), "吉林")) {
			cityName = city.getName();
		} else {
			cityName = city.getProvince() + " " + city.getName();
		}
		intent.putExtra("intent_cityName", cityName);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化城市列表和搜索结果列表适配器
	 */
	private void initAdapters() {

		// onClick uses this field, so the clear button depends on initAdapters having run first.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		allCities = cityUtil.getCityList();
		sections = cityUtil.getSections();
		cityMap = cityUtil.getMap();
		positions = cityUtil.getPositions();
		indexer = cityUtil.getIndexer();

		cityAdapter = new CityAdapter(this, allCities, cityMap, sections,
				positions);
		cityList.setAdapter(cityAdapter);
		cityList.setOnScrollListener(cityAdapter);
		cityList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.biz_plugin_weather_list_group_item, cityList, false));
		bladeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A fresh adapter over the full city list is built on every keystroke. Its filtered list
		// starts empty until the filter publishes results.
		searchAdapter = new SearchCityAdapter(this, allCities);
		searchList.setAdapter(searchAdapter);
		searchList.setTextFilterEnabled(true);
		// An empty query, or no cities at all, brings back the grouped list and hides the clear
		// button.
		if (allCities.size() < 1 || TextUtils.isEmpty(s)) {
			cityContainer.setVisibility(View.VISIBLE);
			searchContainer.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			cityContainer.setVisibility(View.INVISIBLE);
			searchContainer.setVisibility(View.VISIBLE);
			// Filter.filter works on a background thread, so the search list updates after this
			// method returns.
			searchAdapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_clear_text:

			// Clearing the text fires onTextChanged with an empty string, and that restores the
			// full list.
			if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
				searchEdit.setText("");
				inputMethodManager.hideSoftInputFromWindow(
						searchEdit.getWindowToken(), 0);
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
