/*
 * Shows the images of one album as a grid of thumbnails, each with a selection mark and a label
 * whose background follows the item's selected flag. Every bind tags the thumbnail with the source
 * path, resets it to a gray placeholder, and then asks the ImageLoader returned by getInstance(3,
 * LIFO) to load that path into it. Taps on a thumbnail go to a GridItemClickListener built fresh
 * on each bind from this adapter, the position, the item and the row's holder.
 */
package com.talroza.teacher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.BitmapCache;
import com.talroza.teacher.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑相册数据适配器
 * */
public class ImageGridAdapter extends BaseAdapter {
    TextCallback textcallback = null ;
    final String tag = getClass().getSimpleName();
    Activity activity;
    List<ImageItem> imageItems;
    public Map<String,String> map = new HashMap<String,String>();
    /**
     * 最近被选中的照片索引
     * */
    int lastPosition = 0;
    Handler handler;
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
            }
        }
    };
    
    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setTextCallback ( TextCallback listener){
        textcallback = listener ;   
    }
    
    public ImageGridAdapter(Activity activity, List<ImageItem> list, Handler handler) {
        this.activity = activity;
        this.imageItems = list;
        this.handler = handler;
    }

    static class ImageGridHolder{
        private ImageView thumbnail;
        ImageView selectedIcon;
        TextView labelView;
    }
    @Override
    public int getCount() {
        return imageItems!=null?imageItems.size():0;
    }
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        // A new row inflates the layout and caches its three views in a holder on the row's tag; a
        // recycled row reads the holder back.
        if (convertView == null) {
            holder = new ImageGridHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid,null);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.image);
            holder.selectedIcon = (ImageView)convertView.findViewById(R.id.isselected);
            holder.labelView = (TextView)convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
             holder = (ImageGridHolder) convertView.getTag();
        }
        final ImageItem item=imageItems.get(position);
        String path =item.getSourcePath();
        // The path tag and the gray placeholder are both set before the load, so a recycled cell
        // shows gray rather than its previous image until the load replaces it.
        holder.thumbnail.setTag(path);
        holder.thumbnail.setImageResource(R.drawable.drawable_gray);
        ImageLoader.getInstance( 3, ImageLoader.Type.LIFO).loadImage(path, holder.thumbnail);
        // Both branches set the icon and the label, because a recycled row may carry the other
        // state. An unselected label gets a fully transparent background (0x00000000).
        if (item.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.labelView.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.labelView.setBackgroundColor(0x00000000);
        }
        // A new listener is attached on every bind, so it always refers to the current position
        // and item rather than those the row showed before.
        holder.thumbnail.setOnClickListener(new GridItemClickListener(this, position, item,holder));
        return convertView;
    }
    /**
     * Listener interface with a single int count argument, registered through setTextCallback.
     */
    public interface TextCallback{
        public void onListen(int count);
    }
}
