/*
 * Reads image paths and folder names from MediaStore into ImageBucket groups held by a single
 * shared helper. init must supply a ContentResolver before the first getImagesBucketList call. The
 * built list is kept in buckets and handed back again until a refresh is asked for. A reused list
 * has every ImageItem unticked first, so that callers share the same objects.
 */
package com.talroza.teacher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talroza.teacher.bean.ImageBucket;
import com.talroza.teacher.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机里的图片（MediaStore），按所在文件夹分组。结果会保留下来，除非要求刷新。
 */
public class AlbumHelper {

	/**
	 * Created lazily under the class lock, so every caller shares one helper and its cached
	 * buckets.
	 */
	private static AlbumHelper instance;
	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			// Only the first context's resolver is kept; later init calls change nothing.
			resolver = context.getContentResolver();
		}
	}

	/**
	 * The device's pictures grouped by folder, newest first in each; with refresh false the
	 * buckets read before are handed back, with no picture ticked, as the picker opens.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh) {
			for (ImageBucket bucket : buckets) {
				for (ImageItem item : bucket.imageList) {
					item.setSelected(false);
				}
			}
			return buckets;
		}
		// Rows come newest first, and LinkedHashMap keeps the order in which each folder first
		// appears. Folders are therefore ordered by their newest picture. If rows run A1, B1, A2,
		// the buckets are A holding A1 and A2, then B holding B1.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String bucketName = cursor.getString(1);
					// A row without a path cannot be shown, so it is skipped and not counted.
					if (path == null) {
						continue;
					}
					// A null folder name is a valid HashMap key, so all pictures without one share
					// a single bucket.
					ImageBucket bucket = map.get(bucketName);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = bucketName;
						bucket.imageList = new ArrayList<ImageItem>();
						map.put(bucketName, bucket);
					}
					ImageItem item = new ImageItem();
					item.setSourcePath(path);
					bucket.imageList.add(item);
					// count grows with imageList, so the two always agree.
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// Replaces the cached list, so later calls without refresh return this new one.
		buckets = new ArrayList<ImageBucket>(map.values());
		return buckets;
	}

}
