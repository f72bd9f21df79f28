/*
 * Loads the subject list from the server into a list with a fixed header, pre-checks the subjects
 * a role-3 user already teaches, and returns up to three picks to the caller. loadCategories
 * starts the request with a loading dialog; handleCategoriesResponse closes it, fills categories
 * and the adapter, and restores checks. onClick later reads the checked ids against that same
 * categories list, so it depends on the response having arrived.
 */
package com.talroza.teacher.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CategoryInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择科目
 */
public class ChooseCategoryActivity extends BaseActivity{

	private List<CategoryInfo> categories;
	private ListView categoryList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_category);
		initView();
		loadCategories();
	}

	@SuppressLint("ResourceAsColor") @Override
	protected void initView() {
		setActivityTitle(R.string.txt_editInformation);
		hideRightButton();
		categoryList = getViewById(R.id.lv_categorys);
		TextView headerTextView = new TextView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, TDevice.dpToPixel(40));
		headerTextView.setLayoutParams(params);
		headerTextView.setGravity(Gravity.CENTER);
		headerTextView.setText("可多选");
		headerTextView.setTextColor(getResources().getColor(R.color.textcolor2));
		headerTextView.setBackgroundColor(getResources().getColor(R.color.white));
		// The header is not selectable and shifts every list position by one compared with
		// categories.
		categoryList.addHeaderView(headerTextView, null, false);
		getViewById(R.id.btn_complete, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_complete:
			List<CategoryInfo> categorysList = new ArrayList<>();
			long[] listId = categoryList.getCheckItemIds();
			// More than three picks are refused with a toast and the screen stays open.
			if (listId.length>3) {
				showToast("您真是全能啊！！！不过教授科目最多可以选择3个");
				return;
			}
			int categorys[] = new int[listId.length];
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < listId.length; i++) {
				// Each checked id is used as an index into categories.
				CategoryInfo temp = categories.get((int)listId[i]);
				categorys[i] = temp.getId();
				// Names are joined with commas; Math then English gives "Math,English".
				if (i == 0) {
					buffer.append(temp.getName());
				}else {
					buffer.append("," + temp.getName());
				}
				categorysList.add(temp);
			}
			// For a role-3 user the picks also replace the cached teaching categories.
			if (AppContext.getUserInfo()!=null && AppContext.getUserInfo().getRole() == 3) {
				AppContext.getUserInfo().getForTeacher().setTeachingCategorys(categorysList);
			}
			Intent intent = new Intent();
			// The caller gets the joined names and an int array of the chosen subject ids.
			intent.putExtra("intent_categorys_names", buffer.toString());
			intent.putExtra("intent_categorys", categorys);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void loadCategories(){
		showLoadingDialog(R.string.dialog_loading_getdata);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_CATEGORYS, new ChooseCategoryLoadListener(this));
	}
	
	final void handleCategoriesResponse(String response){
		closeLoadingDialog();
		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject result = new JSONObject(response);
				// When success is false, the server's messages text is shown instead.
				if (result.getBoolean("success")) {
					categories = JSON.parseArray(result.getString("data"), CategoryInfo.class);
					ArrayAdapter<CategoryInfo> adapter = new ArrayAdapter<>(this, R.layout.layout_list_item_multiple_choice, categories);
					categoryList.setAdapter(adapter);
					UserInfo userInfo = AppContext.getUserInfo();
					if (userInfo!=null && userInfo.getForTeacher()!=null && userInfo.getForTeacher().getTeachingCategorys()!=null 
							&& categories != null && categories.size()>0 && userInfo.getRole() == 3) {
						setActivityTitle("教授科目");
						List<CategoryInfo> choosedCategories = userInfo.getForTeacher().getTeachingCategorys();
						for (int i = 0; i < categories.size(); i++) {
							for (int j = 0; j < choosedCategories.size(); j++) {
								if (categories.get(i).getName().equals(choosedCategories.get(j).getName())) {
									// i+1 skips the header row; subjects are matched by name, not
									// by id.
									categoryList.setItemChecked(i+1, true);
								}
							}
						}
					}
				}else {
					showToast(result.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
}
