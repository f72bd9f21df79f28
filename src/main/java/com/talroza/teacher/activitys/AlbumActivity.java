/*
 * Shows the albums from AlbumHelper as a grid, with the "Camera" album moved to the front and its
 * images listed in reverse order. A tap on an album goes to AlbumItemClickListener. When a child
 * started with code 4354 returns OK, its data is forwarded to the caller and the album closes.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ImageBucketAdapter;
import com.talroza.teacher.bean.ImageBucket;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.AlbumHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 相册选取界面
 */
public class AlbumActivity extends BaseActivity{

	private AlbumHelper albumHelper;
	List<ImageBucket> bucketList;
	
	private GridView bucketGrid;
	private ImageBucketAdapter bucketAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// The helper must be initialised with the application context before loadBuckets() reads
		// from it.
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		loadBuckets();
		initView();		
	}
	
	/**
	 * 读取bucketlist并将Camera这个bucket置顶，并反转Camera中图片的顺序
	 */
	private void loadBuckets() {
		// A copy: the helper keeps its buckets between visits, and this list is reordered below.
		bucketList = new ArrayList<ImageBucket>(albumHelper.getImagesBucketList(false));
		// 将Camera移到首位，并反转Camera中图片的顺序
		ImageBucket cameraBucket = null;
		// Only the first bucket named exactly "Camera" is moved. If none exists, the order is left
		// as the helper gave it.
		for (int i = 0; i < bucketList.size(); i++) {
			if (TextUtils.equals("Camera",bucketList.get(i).bucketName)) {
				ImageBucket kept = bucketList.remove(i);
				cameraBucket = new ImageBucket();
				cameraBucket.bucketName = kept.bucketName;
				cameraBucket.count = kept.count;
				// Reversed in a copy, so the kept bucket keeps its order for the next visit.
				List<ImageItem> imgList = new ArrayList<ImageItem>(kept.imageList);
				Collections.reverse(imgList);
				cameraBucket.imageList = imgList;
				break;
			}
		}
		// The camera bucket is put at index 0 and the rest keep their order behind it. For
		// example, [A, Camera, B] becomes [Camera, A, B].
		if (cameraBucket != null) {
			List<ImageBucket> temp = new ArrayList<ImageBucket>();
			temp.addAll(bucketList);
			bucketList.clear();
			bucketList.add(cameraBucket);
			bucketList.addAll(temp);
		}
	}
	
	@Override
	protected void initView() {
		setActivityTitle("相册");
		hideRightButton();
		bucketGrid = (GridView) findViewById(R.id.gridview);
		bucketAdapter = new ImageBucketAdapter(this, bucketList);
		bucketGrid.setAdapter(bucketAdapter);
		bucketGrid.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relays the picked images up to AddCurriculumActivity, which reads them under the same
		// request code.
		if (requestCode == 4354 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	
}
