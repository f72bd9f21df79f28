/*
 * Lets the user pick a testing centre as part of posting a blackboard draft (content, tags,
 * to_square, picList), which arrives in the launching intent. It first lists two groups of hot
 * centres cached as JSON arrays in AppContext and asks the server for hot centres. Typing posts a
 * search request, and clearing the box restores the cached groups. Tapping a centre forwards it, a
 * type flag and the draft to QuestionForBlackboard. Any click reaching onClick instead uploads the
 * draft directly, re-encoding each picture first. The results list object is shared by the adapter
 * and the click handler.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.graphics.Bitmap;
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

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ChooseSchoolAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChooseTestingCentreActivity extends BaseActivity implements
		TextWatcher {
	private EditText searchInput;
	TextView titleView, footerView;
	ListView listView;
	ChooseSchoolAdapter adapter;
	EmptyLayout emptyLayout;
	/**
	 * hotCentres1 is kept so onItemClick can tell a first-group entry from any other row.
	 */
	List<String> hotCentres1, hotCentres2;
	private Dialog dialog;
	/**
	 * One list instance, refilled in place by showHotCentres and bound to each new adapter.
	 */
	List<String> results = new ArrayList<String>();
	private boolean showAddDialog = false;
	/**
	 * Passed to BitmapUtil.decodeFileWithSizeLimite as the size limit for each uploaded picture.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	private String toSquare, tags, content;
	private ArrayList<ImageItem> picList;
	/**
	 * Stays null when there are no pictures. Otherwise it collects the thumbnail path of each
	 * picture that was re-encoded.
	 */
	private ArrayList<String> thumbnailPaths = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_chooseschool);
		showAddDialog = getIntent().getBooleanExtra(
				"intent_boolean", false);

		toSquare = getIntent().getStringExtra("to_square");
		tags = getIntent().getStringExtra("tags");
		content = getIntent().getStringExtra("content");
		picList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(
				"picList");

		initView();
		showHotCentres();
		requestHotCentres();
		// The hint dialog needs both the intent flag and the stored preference. The preference is
		// then set false, so it shows once for that stored value.
		if (showAddDialog
				&& AppContext.get(
						"isFirstShowAddTestingCentreDialog",
						true)) {
			dialog = DialogUtil.show2Text2BtnDialog(this,
					4, this);
			AppContext
					.set("isFirstShowAddTestingCentreDialog",
							false);
		}
	}

	@Override
	protected void initView() {
		setActivityTitle(R.string.txt_choose_testing_centre);
		setText(R.id.btn_headerRight, R.string.btn_jump);
		getViewById(R.id.btn_headerRight, true);
		searchInput = getViewById(R.id.et_school);
		titleView = getViewById(R.id.tv_title);
		listView = getViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		footerView = new TextView(this);
		footerView.setFocusable(true);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f);
		footerView.setPadding(10, 10, 10, 10);
		footerView.setTextColor(Color.parseColor("#6BA9D7"));
		footerView.setText("没有找到你想要的考点，试试搜索吧");
		// A tap on this footer gives position results.size(), which onItemClick ignores.
		listView.addFooterView(footerView);

		searchInput.setHint("请输入考点");
		titleView.setText("热门考点");

		searchInput.addTextChangedListener(this);
		emptyLayout = getViewById(R.id.layout_empty, true);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// Bound to the still-empty results before showHotCentres appends to it.
		adapter = new ChooseSchoolAdapter(this, results, null);
		listView.setAdapter(adapter);
	}

	final void showHotCentres() {
		String str1 = AppContext.get("sp_hot_testingcentre1", null);
		String str2 = AppContext.get("sp_hot_testingcentre2", null);
		// A group whose stored value does not parse to a list is skipped by the null checks below.
		hotCentres1 = JSON.parseArray(str1, String.class);
		hotCentres2 = JSON.parseArray(str2, String.class);
		// Group 1 is appended first, so indices 0 to hotCentres1.size()-1 hold it. onItemClick
		// relies on this order.
		if (hotCentres1 != null)
			results.addAll(hotCentres1);
		if (hotCentres2 != null)
			results.addAll(hotCentres2);
		adapter = new ChooseSchoolAdapter(this, results, null);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		submitBlackboard();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Every edit that leaves text posts a new search request.
		if (s.length() > 0) {
			searchCentres(s.toString());
		} else {
			// Cleared first because showHotCentres appends. Without this the hot list would double
			// on each clear.
			results.clear();
			showHotCentres();
			titleView.setText("热门考点");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击列表尾部提示时没有对应的考点
		if (position >= results.size()) {
			return;
		}
		int type = 1;
		// Type 2 needs the position to fall inside group 1 and the row text to equal the group-1
		// entry at that index. This guards against results holding search hits. Example:
		// hotCentres1=[A,B] and results=[A,B,C] give 2 at positions 0 and 1, and 1 at position 2.
		if (hotCentres1 != null && hotCentres1.size() > 0
				&& position < hotCentres1.size()
				&& results.get(position).equals(hotCentres1.get(position))) {
			type = 2;
		}
		Bundle bundle = new Bundle();
		// Sent as a string, "1" or "2".
		bundle.putString("type", type + "");
		bundle.putString("key", results.get(position));
		bundle.putString("to_square", toSquare);
		bundle.putString("tags", tags);
		bundle.putString("content", content);
		bundle.putSerializable("picList", picList);
		openActivity(QuestionForBlackboard.class, bundle);
	}

	/**
	 * 请求热门考点
	 */
	private void requestHotCentres() {
		// A GET with no parameters. The reply goes to ChooseTestingCentreHotLoadListener.
		new HttpUtil().send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_HOTTESTINGCENTRE,
				new ChooseTestingCentreHotLoadListener(this));
	}

	/**
	 * 搜索考点
	 * 
	 * @param key
	 *            考点名称
	 */
	private void searchCentres(String key) {
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// The key part is always sent, as "" when the text is empty.
			if (!StringUtils.isEmpty(key))
				entity.addPart("key", new StringBody(key));
			else
				entity.addPart("key", new StringBody(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		// The key is also passed to the listener along with the request.
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_SEARCHBYWST, params,
				new ChooseTestingCentreSearchListener(this, key));
	}

	/**
	 * 提交黑板报
	 */
	private void submitBlackboard() {
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("content", new StringBody(content));
			entity.addPart("to_square", new StringBody(toSquare));
			entity.addPart("tags", new StringBody(tags));
			// The list is created only when there are pictures, matching the loop guard below.
			if (picList != null)
				thumbnailPaths = new ArrayList<String>();
			for (int i = 0; picList != null && i < picList.size(); i++) {
				File file = null;
				try {
					// Each picture is decoded within the 1280 limit and written as JPEG at quality
					// 80 to a temp file under DIR_CACHE_IMAGE_TEMP, named by the current time in
					// milliseconds.
					Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(
							UPLOAD_IMAGE_SIZE_LIMIT, picList.get(i)
									.getSourcePath());
					String path = AppConfig.DIR_CACHE_IMAGE_TEMP + "/"
							+ System.currentTimeMillis();
					file = new File(path);
					file.createNewFile();
					OutputStream outputStream = new FileOutputStream(file);
					if (bitmap != null && outputStream != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
						outputStream.close();
						thumbnailPaths.add(picList.get(i).getThumbnailPath());
					} else {
						outputStream.close();
						// A failed decode nulls file so the fallback below uploads the source
						// picture.
						file = null;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					file = null;
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
				// The source file is uploaded unchanged when the File object was never created,
				// i.e. building the temp path threw, when the picture could not be decoded, or when
				// writing the temp file failed.
				if (file != null) {
					// Every picture goes into a part named "pics", one per picture, in picList
					// order.
					entity.addPart("pics", new FileBody(file));
				} else
					entity.addPart("pics", new FileBody(new File(picList.get(i)
							.getSourcePath())));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_BLACKBOARD_ADD, params,
				new ChooseTestingCentrePublishListener(this));
	}
}
