/*
 * Handler subclass created with the CropImageActivity it belongs to, which it keeps in a field.
 */
package com.talroza.teacher.activitys;

import android.os.Handler;
import android.os.Message;

class CropImageHandler extends Handler {

    final CropImageActivity cropImageActivity;

    CropImageHandler(CropImageActivity cropImageActivity) {
        this.cropImageActivity = cropImageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
