/*
 * Fetches a random question for the type and key given in the launching Intent, shows it in a
 * WorkQuestionFragment, and posts the Intent's content, tags, square flag and pictures to the
 * blackboard along with that question's id. loadRandomQuestion sends the request and hands this
 * activity to QuestionForBlackboardLoadListener. handleQuestionResponse parses a reply string into
 * the question field, which publishBlackboard reads. Publishing does nothing until a question has
 * been parsed, so a load must succeed before a publish.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.fragments.WorkQuestionFragment;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionForBlackboard extends BaseActivity {

	//网络传图最大尺寸
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	private String questionType;
	private String questionKey;
	/**
	 * Null until a reply with success true is parsed; each later successful load replaces it.
	 */
	private QuestionInfo question;
	private String toSquare;
	private String tags;
	private String content;
	/**
	 * Taken from the serializable extra "picList"; may be null, and then no pictures are sent.
	 */
	private ArrayList<ImageItem> picList;
	/**
	 * Stays null when picList is null; otherwise rebuilt on each publish and filled only for
	 * pictures that were re-encoded.
	 */
	private ArrayList<String> thumbnailPaths = null;
	EmptyLayout emptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_blackboard);
		initView();
	}

	@Override
	protected void initView() {
		// All extras are read first; the activity then finishes without setting up views if the
		// key or type is empty.
		Intent intent = getIntent();
		questionType = intent.getStringExtra("type");
		questionKey = intent.getStringExtra("key");
		System.out.println("type="+questionType+", key="+questionKey);
		toSquare = getIntent().getStringExtra("to_square");
		tags = getIntent().getStringExtra("tags");
		content = getIntent().getStringExtra("content");
		picList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("picList");
		
		// Both values are sent by the load and publish requests, so the screen cannot work without
		// them.
		if(StringUtils.isEmpty(questionKey) || StringUtils.isEmpty(questionType)){
			finish();
			return;
		}		
		setActivityTitle(questionKey);
		// These are the view ids that onClick handles.
		getViewById(R.id.btn_change_another, true);		
		getViewById(R.id.btn_publish, true);	
		emptyLayout = getViewById(R.id.emptyLayout, true);	
		loadRandomQuestion();
	}
	
	private void loadRandomQuestion(){
		// 2: loading state
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		HttpUtil http = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// If building a part throws, the error is only printed and the request is still sent
			// with the parts added so far.
			multipartEntity.addPart("type", new StringBody(questionType));
			multipartEntity.addPart("key", new StringBody(questionKey));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_RANDOM_QUESTION_BY_POINT, params, new QuestionForBlackboardLoadListener(this));
	}
	
	/**
	 * An empty reply does nothing and leaves the loading state in place. A success flag of true
	 * parses "data" with fastjson and swaps in a new fragment; commitAllowingStateLoss keeps the
	 * commit from throwing if the reply arrives after the state is saved. A false flag shows the
	 * "messages" text. Only a JSON parse error switches to NODATA, the one state from which
	 * tapping the empty layout retries.
	 */
	final void handleQuestionResponse(String response){
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getBoolean("success")){
					question = JSON.parseObject(jsonObject.getString("data"), 
							QuestionInfo.class);
					//instantiate fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.fl_question, 
							new WorkQuestionFragment().newInstance(question, null, null, true)).commitAllowingStateLoss();
				}else{
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				// 3: error state
				emptyLayout.setErrorType(EmptyLayout.NODATA);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.emptyLayout:
			// A retry happens only from NODATA, so a tap while loading does not start a second
			// request.
			if(emptyLayout.getErrorState() == EmptyLayout.NODATA){
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				loadRandomQuestion();
			}
			break;
		case R.id.btn_change_another:
			// Loads another random question, which replaces the current one if the reply succeeds.
			loadRandomQuestion();
			break;
		case R.id.btn_publish:
			publishBlackboard();
			break;
		default:
			break;
		}
	}
	
	private void publishBlackboard(){
		if(question == null){
			return;
		}
		HttpUtil http = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("content", new StringBody(content));
			multipartEntity.addPart("to_square", new StringBody(toSquare));
			multipartEntity.addPart("tags", new StringBody(tags));
			multipartEntity.addPart("qtype", new StringBody(questionType));
			multipartEntity.addPart("qkey", new StringBody(questionKey));
			// The numeric id is turned into a string part by concatenating an empty string.
			multipartEntity.addPart("qid", new StringBody(question.getId()+""));
			File pic = null;
			if(picList != null){
				thumbnailPaths = new ArrayList<String>();
			}
			// The loop condition repeats the null check, so a null picList skips the loop
			// entirely.
			for(int i = 0; picList != null && i < picList.size(); i ++){
				pic = null;
				try {
					// Each picture is decoded with its size limited by UPLOAD_IMAGE_SIZE_LIMIT. It
					// is then written as a JPEG at quality 80 to a temp file named by the current
					// time in milliseconds.
					Bitmap bitmap = BitmapUtil.decodeFileWithSizeLimite(UPLOAD_IMAGE_SIZE_LIMIT, picList.get(i).getSourcePath());
					String path = AppConfig.DIR_CACHE_IMAGE_TEMP;
					path = path + "/" + System.currentTimeMillis();
					pic = new File(path);
					pic.createNewFile();
					FileOutputStream out = new FileOutputStream(pic);
					if(bitmap != null && out!=null){
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.close();
						// A thumbnail path is recorded only for a picture that was re-encoded.
						thumbnailPaths.add(picList.get(i).getThumbnailPath());
					} else {
						out.close();
						pic = null;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					pic = null;
				} catch (IOException e) {
					e.printStackTrace();
					pic = null;
				}
				// pic is null if something failed before the temp File was created, the picture
				// could not be decoded or the temp file could not be written, and then the source
				// file is sent as it is.
				if (pic != null) {
					// Every picture uses the same part name "pics", so the server receives a
					// repeated field, one entry per list item in order.
					multipartEntity.addPart("pics", new FileBody(pic));
				} else {
					multipartEntity.addPart("pics",
							new FileBody(new File(picList.get(i).getSourcePath())));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_BLACKBOARD_ADD, params, new BlackboardSubmitListener(this));
	}
}
