/*
 * Full-screen swipeable viewer for the picture paths or URLs passed as the PICS extra, opening at
 * the INDEX extra. Each page shows a thumbnail at once and loads the original image over it, and a
 * tap on either image closes the activity.
 */
package com.talroza.teacher.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.views.photoview.HackyViewPager;
import com.talroza.teacher.views.photoview.PhotoView;
import com.talroza.teacher.views.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 点击查看大图的Activity
 */
public class ShowBigImageActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener{
	
	
	LinearLayout rootLayout;
	private ViewPager viewPager;
	private DisplayImageOptions imageOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rootLayout = (LinearLayout) View.inflate(this, R.layout.activity_showbigimages, null);
		setContentView(rootLayout);
		initView();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		
		initImageOptions();
		
		ArrayList<String> pics = (ArrayList<String>) getIntent().getSerializableExtra("PICS");
		// Without INDEX the pager opens at position 1, the second picture.
		int index = getIntent().getIntExtra("INDEX", 1);
		
		// The pager is built in code and appended to the inflated root layout.
		viewPager = new HackyViewPager(this);
		rootLayout.addView(viewPager);
		viewPager.setAdapter(new ImagePagerAdapter(pics));
		viewPager.setCurrentItem(index);
	}

	private void initImageOptions() {
		// Images are cached in memory and on disk, rotated by their EXIF data and decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
										.cacheInMemory(true)
		 								.cacheOnDisc(true)
		 								.considerExifParams(true)
		 								.bitmapConfig(Bitmap.Config.RGB_565)
		 								.build();
		
	}

	class ImagePagerAdapter extends PagerAdapter{
		private ArrayList<String> picUrls;
		PhotoView thumbView;

		public ImagePagerAdapter(ArrayList<String> pics) {
			this.picUrls = pics;
		}

		@Override
		public int getCount() {
			return picUrls.size();
		}
		
		 @Override  
         public Object instantiateItem(ViewGroup container, int position) {
			 View itemView = createItemView(container, position);
			 return itemView;
        }  
		
		public View createItemView(ViewGroup container, int position) {
			View itemView = View.inflate(ShowBigImageActivity.this, R.layout.adapter_showbigpic_item, null);
			PhotoView thumbImage = ViewHolder.get(itemView, R.id.img_thumb);
			PhotoView oriImage = ViewHolder.get(itemView, R.id.img_yuantu);
			
		    thumbImage.setOnViewTapListener(ShowBigImageActivity.this);
		    oriImage.setOnViewTapListener(ShowBigImageActivity.this);
			
			//先显示缩略图
		    String url = picUrls.get(position);
		    ImageLoader.getInstance().displayImage(url.startsWith("http")?url+".thumbnail":
		    			"file://"+url, thumbImage);
		    
			//加载原图显示
		    ImageLoader.getInstance().displayImage(url.startsWith("http")?url:
		    	"file://"+ picUrls.get(position), oriImage,imageOptions
		    			,new OriginalImageLoadListener(this,thumbImage));
		    
			container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return itemView;
		}
		
		  @Override  
	     public void destroyItem(ViewGroup container, int position, Object object) {  
	            // instantiateItem returns the page view itself, so destroyItem removes it directly
	            // and isViewFromObject compares by identity.
	            container.removeView((View) object);  
	      }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}
		
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}
	
}
