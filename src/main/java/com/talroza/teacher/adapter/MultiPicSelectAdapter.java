/*
 * Feeds a grid of square picture cells, four to a row, built from ImageItem thumbnails, with an
 * optional trailing cell showing an add button. getCount and isAddPosition together decide whether
 * that extra cell exists. It sits at index items.size() and disappears once the list reaches
 * AppConfig.MAX_IMAGE_SIZE.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class MultiPicSelectAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> items = new ArrayList<ImageItem>();
	private boolean showAddButton;
	private int spacingDp;

	/**
	 * 
	 * @param context
	 * @param items
	 * @param spacingDp 图片间隔
	 * @param showAddButton  是否显示添加按钮
	 */
	public MultiPicSelectAdapter(Context context, List<ImageItem> items,
			int spacingDp, boolean showAddButton) {
		this.spacingDp = spacingDp;
		this.context = context;
		this.items = items;
		this.showAddButton = showAddButton;
	}

	public void setData(List<ImageItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With the button on, null items give the add cell alone, and three items give four cells
		// with the add cell last. A full list gives exactly MAX_IMAGE_SIZE cells, so no index
		// equals the size and no add cell appears.
		if (showAddButton) {
			if (items == null) {
				return 1;
			} else if (items.size() == AppConfig.MAX_IMAGE_SIZE) {
				return AppConfig.MAX_IMAGE_SIZE;
			} else {
				return items.size() + 1;
			}
		}else {
			return items == null ? 0 : items.size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new layout and ignores convertView, so nothing from a previous row
		// carries over.
		convertView = View.inflate(context, R.layout.adapter_grid_pic_item,
				null);
		ImageView imgPic = ViewHolder.get(convertView, R.id.img_pic);
		View viewAbove = ViewHolder.get(convertView, R.id.view_aboveimg);

		// The cell side is one quarter of the screen width less the spacing. For a 1080-pixel
		// screen and a spacing that converts to 80 pixels, each cell is 250 by 250.
		int width = TDevice.getScreenWidth() - TDevice.dpToPixel(spacingDp);
		int height = width / 4;
		android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				height, height);
		convertView.setLayoutParams(params);

		if (showAddButton && isAddPosition(position)) {
			imgPic.setImageResource(R.drawable.btn_add_pic);
			viewAbove.setVisibility(View.GONE);
		} else {
			viewAbove.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(items.get(position).getThumbnailPath(),
					imgPic);
		}

		return convertView;
	}

	private boolean isAddPosition(int position) {
		return position == (items == null ? 0 : items.size());
	}
}
