/*
 * Runs when the user confirms a selection in ImageGridActivity. It collects the chosen paths from
 * the values of the adapter's map and builds an ImageItem for each path, with a JPEG thumbnail
 * written to the temporary image cache. It then returns the list to the caller as the "img_list"
 * extra and finishes the activity.
 */
package com.talroza.teacher.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ImageSelectDoneListener implements View.OnClickListener{
	final ImageGridActivity activity;

	ImageSelectDoneListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<String> c = activity.adapter.map.values();
		Iterator<String> it = c.iterator();
		for (; it.hasNext();) {
			list.add(it.next());
		}

        if (Bimp.act_bool) {
            Bimp.act_bool = false;
        }
		
		List<ImageItem> imgList = new ArrayList<ImageItem>();
		for (int i = 0; i < list.size(); i++) {
			ImageItem item = new ImageItem();
			item.setSourcePath(list.get(i));
			try {
				// Each thumbnail is decoded under a size limit of 200 and saved at JPEG quality
				// 80. If any step throws, the item is still added with only its source path.
				Bitmap bitmap = ImageGridActivity.decodeFileWithSizeLimite(200, list.get(i));
				// Names are a timestamp plus the index. For example, the third image confirmed at
				// 12345 ms becomes DIR_CACHE_IMAGE_TEMP/12345_2, so names within one batch do not
				// clash.
				String thumbPath = AppConfig.DIR_CACHE_IMAGE_TEMP + "/" + System.currentTimeMillis() + "_" + i;
				File thumbFile = new File(thumbPath);
				thumbFile.createNewFile();
				OutputStream out = new FileOutputStream(thumbFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				item.setThumbnailPath(thumbPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			imgList.add(item);
		}
		
		// With nothing selected no result is set, so the caller gets the activity's default
		// canceled result.
		if(imgList.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("img_list", (Serializable)imgList);
			Intent intent = new Intent().putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
