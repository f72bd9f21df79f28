/*
 * Lays out a post's pictures. A single picture is shown alone in rl_pic and resized to its aspect
 * ratio once it loads. Two or four pictures go in a two-column grid, and other counts in a
 * three-column grid. setPostReplyData finds its views in a list row and setPics finds them in an
 * activity, and both attach listeners that open ShowBigImageList. resetImageViewR works out the
 * single-picture frame from the bitmap's width-to-height ratio.
 */
package com.talroza.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.GridPicAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.bean.PostInfo;

import java.util.ArrayList;

public class ViewUtil {
	
	/**
	 * Uses the holder's convert view when view is null. If pics is null, rl_pic is hidden, the
	 * grid keeps its current visibility, and the adapter and listeners still receive the null
	 * list.
	 */
	public static void setPostReplyData(Context context,ViewHolder viewHolder,View view,ArrayList<String> pics){
		if(null != viewHolder && null == view){
			view = viewHolder.getConvertView();
		}
		final View rlPic = view.findViewById(R.id.rl_pic);
		ImageView imgPic = (ImageView) view.findViewById(R.id.img_pic);
		View btnPic = view.findViewById(R.id.btn_pic);
		btnPic.setOnClickListener(new PicsClickListener(context, pics));
		GridView gvPics = (GridView) view.findViewById(R.id.gv_pics);
		LinearLayout.LayoutParams pap = null;
		if(null != pics){
			gvPics.setVisibility(View.VISIBLE);
			// Shows a placeholder in a 120x120 pixel view until the callback brings the bitmap,
			// then sizes rl_pic against a 300dp reference width.
			if (pics.size() == 1) {
				gvPics.setVisibility(View.GONE);
				rlPic.setVisibility(View.VISIBLE);
				
				imgPic.setImageResource(R.drawable.trans);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						120,
						120);
				imgPic.setLayoutParams(lp);
				String pictrue = pics.get(0);
				ImageLoaderUtil.loadImg(pictrue,imgPic,new ImageLoaderUtil.ImageCallback() {
					
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap, String url) {
						ViewUtil.resetImageViewR(rlPic, bitmap, TDevice.dpToPixel(300));
						imageView.setImageBitmap(bitmap);
					}
				});
				
			} else if (pics.size() == 2 || pics.size() == 4) {
				// Two or four pictures use a 163dp two-column grid, so four pictures form a 2x2
				// block.
				gvPics.setNumColumns(2);
				pap = new LinearLayout.LayoutParams(
						TDevice.dpToPixel(163), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// Three, five or more pictures, and an empty list, end up here in a 246dp
				// three-column grid.
				gvPics.setNumColumns(3);
				pap = new LinearLayout.LayoutParams(
						TDevice.dpToPixel(246), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// pap is null only in the single-picture case, which is the only case that keeps
			// rl_pic visible.
			if (null != pap) {
				pap.topMargin = TDevice.dpToPixel(6);
				gvPics.setLayoutParams(pap);
				rlPic.setVisibility(View.GONE);
			}
		}else{
			rlPic.setVisibility(View.GONE);
		}
		gvPics.setAdapter(new GridPicAdapter(context, pics));
		gvPics.setOnItemClickListener(new PicItemClickListener(context, pics));
	}
	
	/**
	 * Shows a post's pictures by the rules of setPostReplyData.
	 */
	public static void setPostData(Context context, ViewHolder viewHolder, View view, PostInfo post) {
		setPostReplyData(context, viewHolder, view, post.getPics());
	}

	/**
	 * Applies the same layout rules as setPostReplyData, but looks views up in the activity and
	 * uses the Activity-based listeners.
	 */
	public static void setPics(Activity activity,ArrayList<String> pics){
		final View rlPic = activity.findViewById(R.id.rl_pic);
		ImageView imgPic = (ImageView) activity.findViewById(R.id.img_pic);
		View btnPic = activity.findViewById(R.id.btn_pic);
		btnPic.setOnClickListener(new ActivityPicsClickListener(activity, pics));
		GridView gvPics = (GridView) activity.findViewById(R.id.gv_pics);
		LinearLayout.LayoutParams pap = null;
		if(null != pics){
			gvPics.setVisibility(View.VISIBLE);
			if (pics.size() == 1) {
				gvPics.setVisibility(View.GONE);
				rlPic.setVisibility(View.VISIBLE);
				
				imgPic.setImageResource(R.drawable.trans);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						120,
						120);
				imgPic.setLayoutParams(lp);
				String pictrue = pics.get(0);
				ImageLoaderUtil.loadImg(pictrue,imgPic,new ImageLoaderUtil.ImageCallback() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap, String url) {
						ViewUtil.resetImageViewR(rlPic, bitmap, TDevice.dpToPixel(300));
						imageView.setImageBitmap(bitmap);
					}
				});
			} else if (pics.size() == 2 || pics.size() == 4) {
				gvPics.setNumColumns(2);
				pap = new LinearLayout.LayoutParams(
						TDevice.dpToPixel(163), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				gvPics.setNumColumns(3);
				pap = new LinearLayout.LayoutParams(
						TDevice.dpToPixel(246), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			if (null != pap) {
				pap.topMargin = TDevice.dpToPixel(6);
				gvPics.setLayoutParams(pap);
				rlPic.setVisibility(View.GONE);
			}
		}else{
			rlPic.setVisibility(View.GONE);
		}
		gvPics.setAdapter(new GridPicAdapter(activity, pics));
		gvPics.setOnItemClickListener(new ActivityPicItemClickListener(activity, pics));
	}
	
	/**
	 * screenWidth is a reference width. With ratio = width/height, wide or square images (ratio 1
	 * or more) get half of it, very tall ones (below 0.3) get twice their own width, and the rest
	 * get a third; height is width divided by ratio. For example, reference 600 and an 800x400
	 * bitmap give ratio 2, width 300 and height 150. A 100x400 bitmap gives ratio 0.25, width 200
	 * and height 800.
	 */
	public static void resetImageViewR(View rlPic,Bitmap bitmap,int screenWidth) {
		RelativeLayout.LayoutParams lp = null;
		double picBL = (double) bitmap.getWidth() / (double) bitmap.getHeight();
		int picWidth = 0;
		if(picBL >= 1){
			 picWidth = screenWidth/2;
			System.out.println("是横图");
		}else if(picBL<0.3){
			 picWidth = bitmap.getWidth()*2;
			System.out.println("竖图"+picWidth);
		}else{
			picWidth = screenWidth/3;
		}
		int height = (int) (picWidth/picBL);
		lp = new RelativeLayout.LayoutParams(picWidth, height);
		
		rlPic.setLayoutParams(lp);
	}
	
}
