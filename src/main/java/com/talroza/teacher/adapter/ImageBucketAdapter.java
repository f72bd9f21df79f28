/*
 * Lists image folders as rows showing a thumbnail, a folder name and an image count, with
 * thumbnails fetched through a BitmapCache owned by this adapter. getView tags each thumbnail view
 * with its first image's source path before asking the cache for a bitmap. The shared callback
 * applies a returned bitmap only when the path it carries still equals that tag. Because rows are
 * recycled, this keeps a late result for a folder that has scrolled away from overwriting the
 * folder now shown.
 */
package com.talroza.teacher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.ImageBucket;
import com.talroza.teacher.utils.BitmapCache;

import java.util.List;

/**
 * 图片目录数据适配器
 * */
public class ImageBucketAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    Activity activity;
    List<ImageBucket> bucketList;
    BitmapCache cache;
    /**
     * The first extra parameter is compared with the view's tag. A mismatch, a null view or a null
     * bitmap is only logged, and the view is left as it is.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback(){
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                Object... params) {
            if (imageView != null && bitmap != null){
                String url = (String)params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView
                            .setImageBitmap(bitmap);
                } else {
                    Log.e(tag, "callback, bmp not match");
                }
            } else {
                Log.e(tag, "callback, bmp null");
            }
        }
    };
    
    public ImageBucketAdapter(Activity activity,List<ImageBucket> list) {
        this.activity=activity;
        this.bucketList=list;
        cache=new BitmapCache();
    }
    
    static class ImageBucketHolder{
        private ImageView thumbnail;
        private ImageView selectedIcon;
        private TextView nameView;
        private TextView countView;
    }
    
    @Override
    public int getCount() {
        return bucketList!=null?bucketList.size():0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so items are not reachable through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageBucketHolder holder;
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if(convertView==null){
            holder=new ImageBucketHolder();
            convertView= View.inflate(activity, R.layout.item_image_bucket, null);
            holder.thumbnail=(ImageView)convertView.findViewById(R.id.image);
            holder.selectedIcon =(ImageView)convertView.findViewById(R.id.isselected);
            holder.nameView=(TextView) convertView.findViewById(R.id.name);
            holder.countView =(TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }else{
            holder=( ImageBucketHolder)convertView.getTag();
        }
        ImageBucket item=bucketList.get(position);
        holder.countView.setText(""+item.count);
        holder.nameView.setText(item.bucketName);
        
        // The selection mark is hidden on every bind, so this list never shows it.
        holder.selectedIcon.setVisibility(View.GONE);
        if(item.imageList!=null&&item.imageList.size()>0){
            String thumbPath=item.imageList.get(0).getThumbnailPath();
            String sourcePath=item.imageList.get(0).getSourcePath();
            // The tag must be set before displayBmp so the callback has a path to match against.
            holder.thumbnail.setTag(sourcePath);
            cache.displayBmp(holder.thumbnail, thumbPath, sourcePath, callback);
        } else {
            // A folder with a null or empty image list clears the thumbnail, so a recycled row
            // does not keep another folder's picture.
            holder.thumbnail.setImageBitmap(null);
            Log.e(tag, "no images in bucket "+item.bucketName);
        }
        return convertView;
    }
}
