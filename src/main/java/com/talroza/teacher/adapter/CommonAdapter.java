/*
 * Base list adapter that keeps a context, a row layout id and a list of items. getView asks
 * ViewHolder.get for a new or recycled row, then hands it to the subclass's convert together with
 * the item and position. Subclasses can pass the adapter itself as a click listener, because
 * onClick has an empty default they may override.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talroza.teacher.app.AppContext;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter implements View.OnClickListener {
	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mInflater;
	protected int mLayoutId;
	
	public CommonAdapter(Context context, int layoutId) {
		// A null list is allowed; getCount then reports 0 until setData supplies one.
		this(context,layoutId, null);
	}
	
	public CommonAdapter(Context context, int layoutId, List<T> mList) {
		this.mContext = context;
		this.mLayoutId = layoutId;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}
	
	/**
	 * The list is replaced by reference, not copied, and the view is redrawn at once.
	 */
	public void setData(List<T> mList){
		this.mList=mList;
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		// This returns null for a null or empty list. A non-empty list still throws for an
		// out-of-range position.
		return (mList != null && mList.size() > 0) ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert runs for every row, including recycled ones, so it must reset every view it
		// touches.
		ViewHolder holder = ViewHolder.get(mContext, convertView,parent, mLayoutId, position);
		convert(holder, getItem(position),position);
		return holder.getConvertView();
	}
	protected void showToast(String msgText) {
        AppContext.showToast(msgText);
    }
	protected void showToast(int msgRes) {
        AppContext.showToast(msgRes);
    }
	
	public abstract void convert(ViewHolder viewHolder, T item, int position);
	@Override
	public void onClick(View v) {
	}
}
