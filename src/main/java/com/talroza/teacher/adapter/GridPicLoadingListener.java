/*
 * Image-loading callback for one grid picture. On success it swaps the placeholder background of
 * the stored view for a transparent drawable and hides the progress bar. On failure it only hides
 * the bar, leaving the placeholder in place. Start and cancel events do nothing.
 */
package com.talroza.teacher.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.talroza.teacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GridPicLoadingListener implements ImageLoadingListener{
    private final View view;
    private final ProgressBar progressBar;
    final GridPicAdapter adapter;

    GridPicLoadingListener(GridPicAdapter gridPicAdapter,ProgressBar progressBar, View view) {
        adapter = gridPicAdapter;
        this.progressBar = progressBar;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
        // This uses the view stored at construction, not the callback's view argument, so the
        // background cleared is always the one the adapter supplied.
        this.view.setBackgroundResource(R.drawable.trans);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On cancellation the progress bar keeps whatever visibility it had.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
