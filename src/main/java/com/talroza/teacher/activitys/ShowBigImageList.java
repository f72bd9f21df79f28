/*
 * Shows a list of images full screen in a swipeable pager, with the paths taken from the "PICS"
 * intent extra and the pager opened at the "INDEX" extra. The pager is created in code and
 * appended to the inflated root layout. Each page inflates two PhotoViews: a thumbnail and the
 * full image, loaded with the caching options. The full-image load gets a ShowBigImageLoadListener
 * built from the adapter and the thumbnail. A tap on either view closes the activity.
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
import com.talroza.teacher.views.photoview.HackyViewPager;
import com.talroza.teacher.views.photoview.PhotoView;
import com.talroza.teacher.views.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看图片列表
 */
public class ShowBigImageList extends BaseActivity implements
		PhotoViewAttacher.OnViewTapListener {
	private ViewPager viewPager;
	private DisplayImageOptions imageOptions;
	LinearLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = View.inflate(this, R.layout.activity_showbigimages, null);
		// The root must be a LinearLayout, because initView appends the pager to it and the cast
		// would fail otherwise.
		rootLayout = (LinearLayout) inflate;
		setContentView(rootLayout);
		initView();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		initImageOptions();

		// The extra must be present, because getCount calls size() on this list.
		ArrayList<String> intentList = (ArrayList<String>) getIntent()
				.getSerializableExtra("PICS");
		// When "INDEX" is missing, the second page (index 1) is shown, not the first.
		int index = getIntent().getIntExtra("INDEX", 1);
		viewPager = new HackyViewPager(this);
		rootLayout.addView(viewPager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(intentList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	// 监听点击事件，用于关闭此页面
	@Override
	public void onViewTap(View arg0, float arg1, float arg2) {
		this.finish();
	}

	// 图片适配器
	class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> imagePaths;
		PhotoView photoView;

		public ImagePagerAdapter(ArrayList<String> imagePaths) {
			this.imagePaths = imagePaths;
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the inflated view itself, as returned by createPageView, so an
			// identity check is enough.
			return arg0 == arg1;
		}

		public View createPageView(ViewGroup container, int position) {
			View inflate = View.inflate(ShowBigImageList.this, R.layout.adapter_showbigpic_item, null);
			PhotoView thumb = (PhotoView) inflate.findViewById(R.id.img_thumb);
			PhotoView yuantu = (PhotoView) inflate.findViewById(R.id.img_yuantu);	
			
			thumb.setOnViewTapListener(ShowBigImageList.this);
			yuantu.setOnViewTapListener(ShowBigImageList.this);
			
			String filePath = imagePaths.get(position);
			// 先显示缩略图，再加载原图
			String url = filePath.startsWith("http") ? (filePath + ".thumbnail") : "file://"+filePath;
			ImageLoader.getInstance().displayImage(url, thumb);
			// Only this full-size load uses imageOptions; the thumbnail load uses the loader's
			// defaults.
			ImageLoader.getInstance().displayImage(filePath.startsWith("http")?filePath:"file://"+filePath, yuantu,
			  imageOptions, new ShowBigImageLoadListener(this, thumb));
			// The page fills the pager in both directions.
			container.addView(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return inflate;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
