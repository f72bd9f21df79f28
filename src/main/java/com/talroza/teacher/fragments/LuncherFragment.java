/*
 * One launcher page, created through newInstance with an index that picks its image from
 * LuncherActivity.CONTENT. Only the page at index 4 shows a button. That button opens the login
 * and register screen and closes the launcher activity.
 */
package com.talroza.teacher.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.LuncherActivity;
import com.talroza.teacher.adapter.ViewHolder;

public class LuncherFragment extends BaseFragment{

	int index;
	
	public static LuncherFragment newInstance(int index){
		LuncherFragment fragment = new LuncherFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("INDEX", index);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate because onCreateView needs it to pick the image.
		index = getArguments().getInt("INDEX");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_luncher, null);
		initview(v);
		return v;
	}
	
	@Override
	protected void initView() {
	}
	
	/**
	 * Fills the layout passed in from onCreateView, before the view is attached; initView stays
	 * empty.
	 */
	protected void initview(View v){
		ImageView iv = ViewHolder.get(v, R.id.img);
		iv.setImageResource(LuncherActivity.CONTENT[index]);

		if(index == 4){
			ViewHolder.get(v, R.id.btn_jump).setVisibility(View.VISIBLE);
			ViewHolder.get(v, R.id.btn_jump).setOnClickListener(this);
		} else{
			ViewHolder.get(v, R.id.btn_jump).setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only btn_jump has this listener, so any click here leaves the launcher.
		openActivity(LoginAndRegisterActivity.class);
		if(getActivity()!=null)getActivity().finish();
	}
}
