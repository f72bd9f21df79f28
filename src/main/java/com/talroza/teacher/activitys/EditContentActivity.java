/*
 * Edits one text field of the signed-in user, chosen by the "intent_type" extra (name, signature,
 * self-introduction or organization), and then finishes. initView fills the input from the shared
 * UserInfo and sets the title and, for name and organization, a length filter. The header button
 * runs saveContent, which writes the text back into that UserInfo in place. In organization mode
 * each text change posts a search request, and tapping a row of orgList finishes at once with that
 * organization. Both organization paths return "intent_text" and, where known, "intent_id" through
 * setResult.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.OrgAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.OrgInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.MyInputFilter;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改内容界面，类型通过Intent传递
 *
 */
public class EditContentActivity extends BaseActivity implements
		TextWatcher {

	/**
	 * 姓名
	 */
	public static final int TYPE_NAME = 1;

	/**
	 * 签名
	 */
	public static final int TYPE_SIGNATURE = 2;

	/**
	 * 自我介绍
	 */
	public static final int TYPE_SELFINTRODUCTION = 3;
	
	/**
	 * 所在机构
	 */
	public static final int TYPE_ORG = 4;
	
	/**
	 * 内容输入框
	 */
	EditText contentInput;
	
	/**
	 * 机构搜索列表
	 */
	ListView orgListView;

	/**
	 * 机构搜索结果集合
	 */
	List<OrgInfo> orgList = new ArrayList<OrgInfo>();
	
	/**
	 * 信息类型
	 */
	private int editType;
	
	/**
	 * 编辑之前的文本
	 */
	private String originalText;
	
	/**
	 * 机构列表搜索数据适配器
	 */
	OrgAdapter orgAdapter;
	
	/**
	 * 加载提示块
	 */
	EmptyLayout emptyLayout;
	/**
	 * @see Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_content);
		initView();
	}
	
	/**
	 * @see BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		setText(R.id.btn_headerRight, R.string.btn_complete);
		getViewById(R.id.btn_headerRight, true);
		contentInput = getViewById(R.id.et_content);
		orgListView = getViewById(R.id.listView);
		// onItemClick reads orgList by the clicked position, so rows must line up with orgList's
		// order.
		orgListView.setOnItemClickListener(this);
		emptyLayout = getViewById(R.id.layout_empty);
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		UserInfo userInfo = AppContext.getUserInfo();
		// The default of 0 matches no case, so nothing is filled here and saveContent only
		// finishes.
		editType = getIntent().getIntExtra("intent_type", 0);
		originalText = getIntent().getStringExtra("intent_text");
		switch (editType) {
		case TYPE_NAME:
			contentInput.setText(userInfo.getAlias());
			contentInput.setFilters(new InputFilter[]{new MyInputFilter(20)});//限制最大输入20个字符
			setActivityTitle("姓名");
			break;
		case TYPE_SIGNATURE:
			contentInput.setText(userInfo.getSigns());
			setActivityTitle("签名");
			break;
		case TYPE_SELFINTRODUCTION:
			contentInput.setText(userInfo.getDescription());
			setActivityTitle("自我介绍");
			break;
		// Unlike the other cases, this one falls back to the caller's "intent_text" when no user
		// is stored.
		case TYPE_ORG:
			if (userInfo != null) {
				contentInput.setText(userInfo.getOrg());
			} else {
				contentInput.setText(originalText);
			}
			contentInput.setFilters(new InputFilter[]{new MyInputFilter(40)});//限制最大输入40个字符
			// The watcher is added after setText, so the initial fill does not start a search;
			// every later edit calls afterTextChanged and then searchOrg.
			contentInput.addTextChangedListener(this);// 添加输入监听
			setActivityTitle("所在机构");
			// With empty text no edit has happened yet, so an empty-key search is sent to list
			// organizations up front.
			if (StringUtils.isEmpty(getEtContent(contentInput))) {
				searchOrg(null);
			}
			break;
		}
		// Puts the cursor after the prefilled text.
		contentInput.setSelection(getEtContent(contentInput).length());
		// EditContentFocusRunnable runs 800 ms later on the input's message queue.
		contentInput.postDelayed(new EditContentFocusRunnable(this), 800);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_headerRight:
			saveContent();
			break;
		}
	}

	/**
	 * 保存编辑结果
	 */
	private void saveContent() {
		String etContent = getEtContent(contentInput);
		// * 默认提交的时候id为空，如果所在机构修改之前和之后的文本内容没有改变，使用之前的id
		UserInfo userInfo = AppContext.getUserInfo();
		// The shared UserInfo is changed in place; only the organization case sets a result
		// intent, so the other types return no data.
		switch (editType) {
		case TYPE_NAME:
			userInfo.setAlias(etContent);
			break;
		case TYPE_SIGNATURE:
			userInfo.setSigns(etContent);
			break;
		case TYPE_SELFINTRODUCTION:
			userInfo.setDescription(etContent);
			break;
		case TYPE_ORG:
			if (userInfo != null) {
				// A changed organization text no longer matches a chosen search result, so its id
				// is reset; e.g. stored "A B" with id 7, edited to "A", gives id 0.
				if (!StringUtils.equals(userInfo.getOrg(), etContent)) {
					userInfo.setOrgId(0);
				}
				userInfo.setOrg(etContent);
			}
			Intent intent = new Intent();
			intent.putExtra("intent_text", etContent);
			// -1 tells the caller the text is unchanged, and EditInformationActivity then keeps
			// its saved id; otherwise no "intent_id" is put and the caller reads its default 0.
			if (StringUtils.equals(originalText, etContent)) {
				intent.putExtra("intent_id", -1);
			}
			setResult(RESULT_OK, intent);
			break;
		}
		// Finishes in every case, even when nothing changed.
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		OrgInfo info = orgList.get(position);
		// Builds "name place"; e.g. name "X", place "Y" gives "X Y". String.valueOf turns a null
		// name into "null".
		String orgText = new StringBuilder(String.valueOf(info.getName())).append(" ").append(info.getPlace()).toString();
		UserInfo userInfo = AppContext.getUserInfo();
		if (userInfo != null) {
			userInfo.setOrg(orgText);
			userInfo.setOrgId(info.getId());
		}
		Intent data = new Intent();
		data.putExtra("intent_text", orgText);
		// A picked result always returns its real id, unlike saveContent.
		data.putExtra("intent_id", info.getId());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * @see TextWatcher#beforeTextChanged(CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * @see TextWatcher#onTextChanged(CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * @see TextWatcher#afterTextChanged(Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Each change, deletions included, sends a new request with the full current text.
		searchOrg(s.toString());
	}
	
	/**
	 * <p>
	 *  搜索所在机构数据
	 * @param keys 上传搜索关键字包体
	 */
	private void searchOrg(String keys) {
		BKZRequestParams params = new BKZRequestParams();
		// Asks for the first page only, up to 100 results.
		params.addQueryStringParameter("pagesize", String.valueOf(100));
		params.addQueryStringParameter("pageId", String.valueOf(1));
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// Null and empty keys both send an empty "keys" part, so the field is present either
			// way.
			if (!StringUtils.isEmpty(keys)) {
				multipartEntity.addPart("keys", new StringBody(keys));
			} else {
				multipartEntity.addPart("keys", new StringBody(""));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		HttpUtil httpUtil = new HttpUtil();
		// Disk caching is off so each result matches the keys just typed.
		httpUtil.cacheOnDisc(false);
		// The listener gets this activity and the keys used for this request.
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_ORG_SEARCH, 
				params, new EditContentOrgLoadListener(this, keys));
	}
	
	/**
	 * 显示空数据提示
	 */
	final void showEmptyError() {
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
