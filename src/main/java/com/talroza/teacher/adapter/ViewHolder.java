/*
 * Caches the child views of a list row so repeated binds skip findViewById. The instance get
 * either inflates a new row and stores this holder as the row's tag, or takes the holder back from
 * a recycled row's tag and updates its position. getView looks each id up once and keeps the
 * result in a SparseArray, and the setter helpers build on it. The static get(view, id) instead
 * keeps a SparseArray straight in a root view's tag, for code that has no holder.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.utils.ImageLoaderUtil;

public class ViewHolder {
	private SparseArray<View> views;//条目内部控件缓存
	private int position;           //对应的条目位置
	private View convertView;      //条目布局

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		// 初始化布局，加载布局
		this.views = new SparseArray<View>();
		// attachToRoot is false, so the parent's layout params are applied but the row is not
		// added to the parent here.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// 设置ConvertView的Tag
		convertView.setTag(this);
	}
	
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			// A recycled row must have been made by this class, since its tag is cast to
			// ViewHolder.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.position = position;
			return viewHolder;
		}
	}
	
	/**
	 * 获取条目对象
	 */
	public View getConvertView() {
		return convertView;
	}
	
	/**
	 * 缓存view
	 */
	public <T extends View> T getView(int viewId) {
		// 从缓存中拿
		View view = views.get(viewId);
		if (view == null) {
			// 如果缓存中没有，就从ConvertView中获取
			view = convertView.findViewById(viewId);
			// 存入缓存
			views.put(viewId, view);
		}
		// The cast is unchecked, so a wrong expected type fails at the call site. A null lookup
		// result is cached as null, which means the id is searched again on the next call.
		return (T) view;
	}

	/**
	 * 给textview赋值
	 */
	public void setText(int viewId, String text) {
		TextView tv = getView(viewId);
		// Appending "" means a null text is shown as "null".
		tv.setText(text+"");
	}
	
	/**
	 * 给textview赋值
	 */
	public void setText(int viewId, int text) {
		TextView tv = getView(viewId);
		// The int overload passes a string resource id to TextView, so the value is looked up as a
		// resource, not printed as a number.
		tv.setText(text);
	}
	
	/**
	 * 给ImageView设置图片
	 */
	public void setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
	}
	
	/**
	 * 给ImageView设置图片
	 */
	public void setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
	}
	
	/**
	 * 给imageview显示网络图片
	 */
	public ImageView setImageUrl(int viewId,String url, int defromId) {
		ImageView iv = getView(viewId);
		ImageLoaderUtil.loadImg(url, iv, defromId);
		return iv;
	}
	
	/**
	 * 给imageview显示网络图片
	 */
	public void setImageUrl(int viewId,String url) {
		ImageView iv = getView(viewId);
		ImageLoaderUtil.loadImg(url, iv);
	}
	
	/**
	 * 给控件设置onclick
	 */
	public void setOnclick(int viewId,int position,View.OnClickListener listener){
		View tv = getView(viewId);
		// The position is stored as the tag even when listener is null, so one shared listener can
		// tell which row was tapped.
		tv.setTag(position);
		if (null != listener) {
			tv.setOnClickListener(listener);
		}
	}

	/**
	 * 通过根view的tag缓存直接查找到view，而不需要设置holder
	 * @param view  根view
	 * @param viewId view的id
	 */
	public static <T extends View> T get(View view, int viewId) {
		// The root's tag must be unset or a SparseArray. A root whose tag is a ViewHolder would
		// fail this cast, so the two caching styles cannot share one root view.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();//放置holder对象
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(viewId);
		// As with getView, an id that is not found stays null in the cache and is looked up again
		// next time.
		if (childView == null) {
			childView = view.findViewById(viewId);
			viewHolder.put(viewId, childView);
		}
		return (T) childView;
	}

	public void setViewVisiable(int viewID,int state){
		View view=this.getView(viewID);
		view.setVisibility(state);
	}
}
