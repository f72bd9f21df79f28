/*
 * Assigns a standard test for the ClassInfo in "intent_classinfo", either by question type or by
 * checkpoint. loadCategoryDetail fetches both lists for the category id. parseCategoryDetail hands
 * them to two TestTypeAdapters shown in two collapsible sections, only one of which stays open.
 * The header-right button opens an input dialog for a description, and onInput posts the chosen
 * id#count pairs. The public counters typeTestCount and pointTestCount decide whether and what is
 * submitted; this class only reads them or sets them to zero through the clear methods.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.TestTypeAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.ExpandableLayout;
import com.talroza.teacher.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准测验布置页面
 * 
 */
public class StandardTestActivity extends BaseActivity implements DialogUtil.OnInputListener{

	/**
	 * Its id is handled in onClick as a retry of the load.
	 */
	EmptyLayout emptyLayout;
	private ExpandableLayout typeLayout;
	private ExpandableLayout pointLayout;
	private ListViewExtend typeList;
	private ListViewExtend pointList;
	private ImageView pointArrow;
	private ImageView typeArrow;
	/**
	 * Created in onInput while the assignment is being posted.
	 */
	Dialog loadingDialog;
	Dialog inputDialog;
	
	/**
	 * Both lists stay null until the first successful parse, and the adapters are built with these
	 * nulls. onInput and the clear methods iterate the lists, so they need a loaded reply.
	 */
	private List<ClassInfo> qTypes;
	private List<ClassInfo> checkPoints;
	
	private TestTypeAdapter typeAdapter;
	private TestTypeAdapter pointAdapter;
	private ClassInfo classInfo;
	public int typeTestCount = 0;
	public int pointTestCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standard_test);
		initView();
		// Runs after initView, because it reads classInfo and emptyLayout, which are set there.
		loadCategoryDetail();
	}
	
	@Override
	protected void initView() {
		classInfo = (ClassInfo) getIntent().getSerializableExtra("intent_classinfo");
		setActivityTitle(R.string.txt_standardTest);
		getViewById(R.id.btn_headerRight, true);
		emptyLayout = getViewById(R.id.emptyLayout,true);
		
		typeLayout = getViewById(R.id.view_assign_type,true);
		pointLayout = getViewById(R.id.view_assign_point,true);
		
		pointArrow = getViewById(R.id.iv_triangle_point);
		typeArrow = getViewById(R.id.iv_triangle_type);
		
		typeList = getViewById(R.id.lst_test_type);
		typeAdapter = new TestTypeAdapter(this, qTypes, 2);
		typeList.setAdapter(typeAdapter);
		
		pointList = getViewById(R.id.lst_test_point);
		pointAdapter = new TestTypeAdapter(this, checkPoints, 1);
		pointList.setAdapter(pointAdapter);
	}
	
	private void loadCategoryDetail() {
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		params.addQueryStringParameter("id", String.valueOf(classInfo.getId()));
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_CATEGORY_DETAIL, params,
				new StandardTestLoadListener(this));
	}
	
	final void parseCategoryDetail(String jsonStr){
		LogUtils.d(jsonStr);
		// An empty reply shows NETWORK_ERROR; tapping the empty layout then retries through
		// onClick.
		if(StringUtils.isEmpty(jsonStr)){
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}else{
			try {
				JSONObject object = new JSONObject(jsonStr);
				if(object.getBoolean("success")){
					// Both lists come from the same "data" object. The adapters get these same
					// objects, so counts changed through the adapters are what onInput reads.
					checkPoints = JSON.parseArray(object.getJSONObject("data").getString("checkpoints"), ClassInfo.class);
					qTypes = JSON.parseArray(object.getJSONObject("data").getString("qtypes"), ClassInfo.class);
					
					typeAdapter.setData(qTypes);
					pointAdapter.setData(checkPoints);
				}else{
					showToast(object.getString("messages"));
					emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.emptyLayout:{
			loadCategoryDetail();
		}
			break;
		case R.id.btn_headerRight:{
			// At least one counter must be above zero before the description dialog opens.
			if(pointTestCount==0&&typeTestCount==0)
				showToast(R.string.toast_empty_test);
			else{
				// This activity is passed as both listener arguments, and the typed text arrives
				// in onInput.
				inputDialog = DialogUtil.showInputDialog(this, R.string.hint_homework_description,this, this);
			}
		}
			break;
		case R.id.view_assign_type:{
			// An open checkpoint section is hidden and its arrow set down. The type arrow then
			// follows typeLayout.isOpened() as it reads at this moment.
			if(pointLayout.isOpened()){
				pointLayout.hide();
				pointArrow.setImageResource(R.drawable.ic_triangle_down);
			}
			if(typeLayout.isOpened()){
				typeArrow.setImageResource(R.drawable.ic_triangle_down);
			}else{
				typeArrow.setImageResource(R.drawable.ic_triangle_up);
			}
		}
			break;
		case R.id.view_assign_point:{
			// Mirrors the case above with the sections swapped.
			if(typeLayout.isOpened()){
				typeLayout.hide();
				typeArrow.setImageResource(R.drawable.ic_triangle_down);
			}
			if(pointLayout.isOpened()){
				pointArrow.setImageResource(R.drawable.ic_triangle_down);
			}else{
				pointArrow.setImageResource(R.drawable.ic_triangle_up);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onInput(String content) {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在布置作业...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// The id is always sent, but the title only when the description is not empty.
			multipartEntity.addPart("id",new StringBody(String.valueOf(classInfo.getId())));
			if(!StringUtils.isEmpty(content))
				multipartEntity.addPart("title", new StringBody(content));
			// Type counts take priority: if both counters are above zero, only qtype entries are
			// sent.
			if(typeTestCount>0){
				multipartEntity.addPart("type", new StringBody("qtype"));
				for(int i = 0 ; i < qTypes.size();i++){
					if(qTypes.get(i).getCount()>0){
						// Each item with a count above zero adds another "qtypes" part as
						// "id#count"; for example, id 12 with 3 questions gives "12#3". Zero-count
						// items are skipped.
						multipartEntity.addPart("qtypes", new StringBody(qTypes.get(i).getId()+"#"+qTypes.get(i).getCount()));
						LogUtils.d(qTypes.get(i).getId()+"#"+qTypes.get(i).getCount());
					}
				}
			}else if(pointTestCount>0){
				multipartEntity.addPart("type", new StringBody("checkpoint"));
				for(int i = 0 ; i < checkPoints.size();i++){
					if(checkPoints.get(i).getCount()>0){
						// Same "id#count" format, under the "checkpoints" name.
						multipartEntity.addPart("checkpoints", new StringBody(checkPoints.get(i).getId()+"#"+checkPoints.get(i).getCount()));
						LogUtils.d(checkPoints.get(i).getId()+"#"+checkPoints.get(i).getCount());
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the error is only logged and the request is still sent with the
			// parts added so far.
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_PUBLISH_STANDARD, params,
				new StandardTestAssignListener(this));
	}

	/**
	 * Sets the counter and every item's count to zero, then rebinds the adapter. qTypes must
	 * already be loaded.
	 */
	public void clearTypeTestCount(){
		typeTestCount = 0;
		for(int i=0;i<qTypes.size();i++)
			if(qTypes.get(i).getCount()!=0)
				qTypes.get(i).setCount(0);
		typeAdapter.setData(qTypes);
	}
	
	/**
	 * Same as clearTypeTestCount, for the checkpoint list.
	 */
	public void clearPointTestCount(){
		pointTestCount = 0;
		for(int i=0;i<checkPoints.size();i++)
			if(checkPoints.get(i).getCount()!=0)
				checkPoints.get(i).setCount(0);
		pointAdapter.setData(checkPoints);
	}
}
