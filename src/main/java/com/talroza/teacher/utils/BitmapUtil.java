/*
 * Decodes an image file shrunk by a power-of-two sample size so its longer side lands near
 * sizeLimite. The file is read twice: first for its bounds only, then for its pixels.
 */
package com.talroza.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static Bitmap decodeFileWithSizeLimite(int sizeLimite, String filePath){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        if(opts.outHeight > sizeLimite || opts.outWidth > sizeLimite){
            int longestLine = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
            // 计算实际取样率
            int sampleSize = (int) Math.pow(2,
                    Math.floor(Math.log(longestLine / sizeLimite) / Math.log(2))) * 2;
            if (sampleSize >= 2 && sampleSize * 800 > longestLine){
                sampleSize = sampleSize / 2;
            }
            // 过宽或过高的图片采样率减半
            if ((opts.outHeight / opts.outWidth >= 4 || opts.outWidth / opts.outHeight >= 4)
                    && sampleSize >= 2)
            {
                sampleSize = sampleSize / 2;
            }
            opts.inSampleSize= sampleSize;
        }else {
            opts.inSampleSize= 1;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }
    
}
