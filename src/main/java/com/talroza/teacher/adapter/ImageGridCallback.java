/*
 * Applies a loaded bitmap to an ImageView only if the first extra parameter equals the view's
 * String tag, so a grid cell rebound to another image keeps its own picture. Null inputs and
 * mismatches are only logged under the adapter's tag.
 */
package com.talroza.teacher.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.talroza.teacher.utils.BitmapCache;

class ImageGridCallback implements BitmapCache.ImageCallback {
    final ImageGridAdapter adapter;
    ImageGridCallback(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }

    @SuppressWarnings("static-access")
	@Override
    public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            // params must not be empty, and its first element must be a String.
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
