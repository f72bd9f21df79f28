/*
 * Base for the app's activities: onCreate registers each one with AppManager and starts the push
 * agent, onDestroy unregisters it, and onResume and onPause report to the analytics agent. It
 * implements the click and item-click interfaces with empty bodies, so subclasses override onClick
 * and onItemClick and wire views to them through getViewById(id, true). The remaining helpers find
 * views cast to the caller's type, set text, images and radio states, open activities for result,
 * show toasts and keep one loading dialog.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * @ClassName：BaseActivity.java
 * @Description: Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Dialog loadingDialog;
    /**
     * Fixed page size of 20 rows for paged loads; pageid starts at 0 for subclasses that page.
     */
    protected final int pagesize = 20; // 普通分页，每页20条数据
    protected int pageid = 0;// 页码变量
    protected int index;// 当前页面角标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the activity leaves AppManager's list when
		// destroyed.
		AppManager.getAppManager().addActivity(this);
		//友盟推送
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics onResume here and onPause below are called as a pair for every activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * 初始化视图控件
	 */
	protected abstract void initView();

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		return (T)findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id, boolean isClick) {
		T view = (T)findViewById(id);
		// With isClick set, the view must exist, since the listener is set without a null check;
		// its clicks then reach this activity's onClick.
		if (isClick) {
			view.setOnClickListener(this);
		}
		return view;
	}
	/**
	 * 设置头标题<br/>
	 */
	protected void setActivityTitle(int resId) {
		TextView tv_title=getViewById(R.id.tv_activityTitle);
		// The null check lets layouts without a header title call this without failing.
		if(tv_title!=null)
			tv_title.setText(resId);
	}
	
	/**
	 * 设置头标题<br/>
	 */
	protected void setActivityTitle(String title) {
		TextView tv_title=getViewById(R.id.tv_activityTitle);
		if(tv_title!=null)
			tv_title.setText(title);
	}
	
	/**
	 * 显示返回按钮
	 */
	protected void showBackButton() {
		View btn_back=getViewById(R.id.btn_back);
		if(btn_back!=null)
		{
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(new FinishClickListener(this));
		}
	}
	/***
	 * 隐藏
	 */
	protected void hideBackButton(){
		View btn_back=getViewById(R.id.btn_back);
		if(btn_back!=null)
		{
			btn_back.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏头标右边按钮
	 */
	protected void hideRightButton() {
		View view = getViewById(R.id.btn_headerRight);
		if(view!=null)
		{
			view.setVisibility(View.GONE);
		}
	}

	/*
	 * 以下的几个set方法组合，是为了节省findViewById的书写量
	 */
	protected void setText(int id, String content) {
		((TextView) getViewById(id)).setText(content + "");
	}
	
	/**
	 * An int argument picks this overload, so the value is read as a string resource id, not as
	 * text; numbers to display must go through the String version.
	 */
	protected void setText(int id, int resId) {
		((TextView) getViewById(id)).setText(resId);
	}

	/**
	 * 用imageloader设置头像
	 * @param id
	 * @param imageUrl
	 */
	protected void setHeadImage(int id, String imageUrl) {
		ImageLoaderUtil.loadImg(imageUrl,(ImageView)getViewById(id),ImageLoaderUtil.IMG_HEAD);
	}
	
	/**
	 * 用imageloader设置图片
	 * @param id
	 * @param imageUrl
	 */
	protected void setImage(int id, String imageUrl) {
		ImageLoaderUtil.loadImg(imageUrl,(ImageView)getViewById(id));
	}

	/**
	 * 用资源ID设置图片
	 * @param id
	 * @param resId
	 */
	protected void setImage(int id, int resId) {
		((ImageView)getViewById(id)).setImageResource(resId);
	}
	/**
	 * RadioButton是否被选中
	 * 
	 * @param rbtnid
	 * @return
	 */
	protected boolean isChecked(int rbtnid) {
		RadioButton rb = getViewById(rbtnid);
		if(rb != null)
		{
			return rb.isChecked();
		}
		return false;
	}

	/**
	 * 设置RadioButton的选择状态
	 * 
	 * @param rbtnid
	 * @param state
	 */
	protected void setChecked(int rbtnid, boolean state) {
		RadioButton rb = getViewById(rbtnid);
		if(rb != null)
		{
			rb.setChecked(state);
		}
	}

	/**
	 * 返回去除掉首尾空格的输入框内容
	 * 
	 * @return
	 */
	public String getEtContent(int id) {
		EditText et = getViewById(id);
		String content = null;
		if(et != null)
		{
			content = et.getText().toString();
		}
		// Null only when no EditText has that id; otherwise the text is trimmed, e.g. "  42 "
		// gives "42".
		return content == null ? null : content.trim();
	}

	public String getEtContent(EditText et) {
		// The view passed in must not be null.
		String content = et.getText().toString();
		return content == null ? null : content.trim();
	}
	public String getEtContent(TextView tv) {
		String content = tv.getText().toString();
		return content == null ? null : content.trim();
	}

	
	/**
	 * 设置指定ID的View的显示状态
	 * 
	 * @param viewId
	 *            控件ID
	 * @param visibility
	 *            显示状态 {@link android.view.View#VISIBLE} ,
	 *            {@link android.view.View#GONE} ,
	 *            {@link android.view.View#INVISIBLE}.
	 */
	public void setViewVisiable(int viewId, int visibility) {
		View view = getViewById(viewId);
		// The view must exist, since there is no null check here.
		view.setVisibility(visibility);
	}

	/**
	 * 后退按钮触发
	 * @param view
	 */
	public void onBack(View view)
	{
		finish();
	}

	/** 用于View的监听 */
	@Override
	public void onClick(View v) {
	}
	
	/**  用于ListView、GridView等控件的选择监听 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 *打开activity<br/>
	 */
	protected void openActivity(Class<?> clazz){
		// Without a request code, 1000 is used, so results arrive in onActivityResult with 1000.
		openActivity(clazz, null, 1000);
	}
	/**
	 *打开activity<br/>
	 */
	protected void openActivity(Class<?> clazz , int requestCode){
		openActivity(clazz, null, requestCode);
	}
	/**
	 *打开activity<br/>
	 */
	public void openActivity(Class<?> clazz , Bundle bundle){
		openActivity(clazz, bundle, 1000);
	}
	/**
	 *启动一个新的Activity,带着bundle数据的Activity<br/>
	 */
	protected void openActivity(Class<?> clazz, Bundle bundle , int requestCode){
		Intent intent=new Intent(this,clazz);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		// Every openActivity overload ends here and starts for result even when the caller ignores
		// the result.
		startActivityForResult(intent, requestCode);
	}
	/**
	 * 显示吐司<br/>
	 */
	public void showToast(int resid){
		AppContext.showToast(resid);
	}
	
	/**
	 * 显示吐司<br/>
	 */
	public void showToast(String content){
		AppContext.showToast(content);
	}
	/**
	 * 显示加载dialog
	 * @param msg
	 */
	public void showLoadingDialog(String msg){
		// Only the latest dialog is kept in the field, and closeLoadingDialog dismisses that one.
		loadingDialog = DialogUtil.showLoadingDialog(this, msg);
	}
	public void showLoadingDialog(int msgId){
		loadingDialog = DialogUtil.showLoadingDialog(this, msgId);
	}
	/**
	 * 关闭加载dialog
	 */
	public void closeLoadingDialog(){
		// Both checks let this be called when no dialog was shown or it is already closed.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 友盟统计：事件
	 */
	protected void umengEvent(String event_id){
		MobclickAgent.onEvent(this, event_id);
	}
}
