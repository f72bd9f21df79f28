/*
 * Shows picture URLs in a grid. Each cell is forced to 80 dp square, and loading goes through a
 * listener that receives the cell's progress bar and layout.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.TDevice;

import java.util.List;

/**  
 * 显示组图数据适配器
 */
public class GridPicAdapter extends CommonAdapter<String> {

	public GridPicAdapter(Context context, List<String> mList) {
		super(context, R.layout.adapter_grid_pic_item, mList);
	}
	@Override
	public void convert(ViewHolder holder, String imgUrl, int position) {
		
		// The size is reapplied on every bind, so recycled cells keep the same 80 by 80 dp
		// footprint.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(TDevice.dpToPixel(80.0f),TDevice.dpToPixel(80.0f));
		holder.getConvertView().setLayoutParams(param);
		View layout = holder.getView(R.id.layout);
		ProgressBar progressBar = holder.getView(R.id.progressBar);
		ImageView img_pic = holder.getView(R.id.img_pic);
		ImageLoaderUtil.loadImg(imgUrl, img_pic,new GridPicLoadingListener(this,progressBar,layout));
	}
}
