/*
 * Applies a loaded bitmap to an ImageView only when the URL passed as the first extra parameter
 * equals the view's String tag, so a recycled view now showing another image is not overwritten. A
 * null view or bitmap, or a mismatch, is only logged under the adapter's tag.
 */
package com.talroza.teacher.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.talroza.teacher.utils.BitmapCache;

class ImageBucketCallback implements BitmapCache.ImageCallback {
    final ImageBucketAdapter adapter;
    ImageBucketCallback(ImageBucketAdapter imageBucketAdapter) {
        adapter = imageBucketAdapter;
    }

    @Override
    public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            // params must hold at least one element, and it must be a String, or this line throws.
            String url = (String) params[0];
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(adapter.tag, "callback, bmp not match");
            }
        } else {
            Log.e(adapter.tag, "callback, bmp null");
        }
    }
}
