/*
 * Shared base for the app's fragments: it looks up views by id, fills in text and images, starts
 * activities, shows toasts and gives subclasses empty click and item-click handlers to override.
 * Every lookup goes through getActivity(), so subclasses call their initView only once the host
 * activity exists.
 */
package com.talroza.teacher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有fragment父类
 * */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Page size, and the zero-based count of pages already loaded, for subclasses that page their
	 * lists.
	 */
	protected int pagesize = 20;
	protected int pageid = 0;// 列表分页使用
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Searches the host activity's whole view tree, not just this fragment's layout, so the
	 * activity must be attached and the id must be unique in it. The cast is unchecked, so asking
	 * for the wrong view type fails at the caller.
	 */
	@SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) getActivity().findViewById(id);
    }

    /**
     * Passing true sends the view's clicks to this fragment's onClick.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id, boolean clickListener) {
        T view = (T) getActivity().findViewById(id);
        if (clickListener)
            view.setOnClickListener(this);
        return view;
    }
    
    protected void setText(int viewid, String msg) {
        TextView tv = getViewById(viewid);
        tv.setText(msg);
    }

    protected void setText(int viewid, int msgResid) {
        TextView tv = getViewById(viewid);
        tv.setText(msgResid);
    }
    
	protected void setHeadImage(int viewId, String url) {
		ImageLoaderUtil.loadImg(url, (ImageView) getViewById(viewId), ImageLoaderUtil.IMG_HEAD);
	}

	protected void setImage(int viewId, String url) {
		ImageLoaderUtil.loadImg(url, (ImageView) getViewById(viewId));
	}
    
	protected void setImage(int viewId, int resId) {
		((ImageView) getViewById(viewId)).setImageResource(resId);
	}
	
	public void setViewVisiable(int viewId, int visiable){
		getViewById(viewId).setVisibility(visiable);
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	protected abstract void initView();
	
	protected void openActivity(Class<?> clazz) {
		openActivity(clazz, null);
	}

	/**
	 * Uses request code 10000, so the result comes back to this fragment's onActivityResult.
	 */
	protected void openActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, 10000);
	}

	protected void showToast(int msgResid) {
		AppContext.showToast(msgResid);
	}
    
	protected void showToast(String msg) {
		AppContext.showToast(msg);
	}
	
	protected void umengEvent(String value){
		MobclickAgent.onEvent(getActivity(), value);
	}
}
