/*
 * Binds video thumbnails into a grid of square cells, four to a row, with the size worked out from
 * the screen width read through SystemParams at construction.
 */
package com.talroza.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.VideoInfo;
import com.talroza.teacher.utils.DimenUtils;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.SystemParams;

import java.util.List;

/**
 * 视频广场adapter
 */
public class VideoSquareAdapter extends CommonAdapter<VideoInfo>{
	private SystemParams systemParams;
	public VideoSquareAdapter(Context context, List<VideoInfo> infos) {
		super(context, R.layout.adapter_video_square_item, infos);
		// The context must be an Activity, or this cast throws when the adapter is created.
		systemParams=SystemParams.getInstance((Activity) context);
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo info,int position) {
		// Each cell is square with a side of (screenWidth - 35dp) / 4, using integer division. On
		// a 1080 px screen where 35dp converts to 105 px, the side is 975 / 4 = 243 px.
		holder.getConvertView().setLayoutParams(new AbsListView.LayoutParams((systemParams.screenWidth-DimenUtils.dip2px(mContext, 35))/4,
				(systemParams.screenWidth-DimenUtils.dip2px(mContext, 35))/4));
		ImageView bookRevIcon = holder.getView(R.id.iv_video_review);
		// The thumbnail is loaded from the video's pic URL, with the default placeholder.
		ImageLoaderUtil.loadImg(info.getPic(), bookRevIcon,ImageLoaderUtil.IMG_DEFAULT);
	}
}
