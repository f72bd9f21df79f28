/*
 * Turns a tap on a banner into navigation by passing the URL kept in the tapped view's tag, with
 * the adapter's context, to the app manager's gotoActivity.
 */
package com.talroza.teacher.adapter;

import android.view.View;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;

class BannerClickListener implements View.OnClickListener{
    final BannerAdapter adapter;
    BannerClickListener(BannerAdapter bannerAdapter) {
        adapter = bannerAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a String or the cast throws; a URL that StringUtils.isEmpty rejects
        // makes the tap do nothing.
        String url = (String) v.getTag();
        if(!StringUtils.isEmpty(url)){
            // When offline, only a toast is shown and no navigation is tried.
            if (!TDevice.hasInternet()) {
                Toast.makeText(adapter.context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            AppManager.getAppManager().gotoActivity(adapter.context,url);
        }
    }
}
