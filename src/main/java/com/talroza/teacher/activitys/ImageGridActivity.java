/*
 * Shows the images of one album in a grid, with the album name and image list taken from the
 * launching intent, and counts selections against the remaining allowance. onCreate reads both
 * extras before initView, because the adapter is built from the list and the title from the name.
 * The adapter reports selection changes through the handler and a count callback, and the complete
 * button gets its own listener. The static helper decodes a file in two passes: it first reads
 * only the bounds, then decodes with a power-of-two sample size chosen from them.
 */
package com.talroza.teacher.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.ImageGridAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.utils.AlbumHelper;

import java.util.List;

/**
 * 图片列表
 *
 */
public class ImageGridActivity extends BaseActivity {
    
    ImageGridAdapter adapter;
    private AlbumHelper albumHelper;
    private GridView gridView;
    private List<ImageItem> imageItems;
    Button completeButton;
    /**
     * Built as a field initializer so it already exists when initView hands it to the adapter.
     */
    Handler handler  = new MaxSelectHandler(this);

    private String albumName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());
        // Concatenating with the empty string means a missing extra gives the text "null" as the
        // title rather than a null value.
        albumName = albumName + getIntent().getStringExtra("album_name");
        imageItems = (List<ImageItem>) getIntent().getSerializableExtra("img_list");
        initView();
        completeButton = (Button) findViewById(R.id.btn_complete_select);
        // The button starts at zero selected out of AppConfig.IMAGE_NUM_LEFT.
        completeButton.setText("完成(0/"+ AppConfig.IMAGE_NUM_LEFT +")");
        completeButton.setOnClickListener(new ImageSelectDoneListener(this));
    }

    @Override
    protected void initView() {
        setActivityTitle(albumName);
        hideRightButton();
        
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        adapter = new ImageGridAdapter(ImageGridActivity.this, imageItems,handler);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new SelectCountCallback(this));
        
        // 为GridView设置选项监听器
        gridView.setOnItemClickListener(new ImageItemClickListener(this));
    }
    
    /**
     * 以最省内存的方式读取本地资源的图片 
     */  
   public static Bitmap decodeFileWithSizeLimite(int target,String filePath ) {  
      	BitmapFactory.Options opts = new BitmapFactory.Options();   
      	// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
      	// no pixels.
      	opts.inJustDecodeBounds = true;   
      	BitmapFactory.decodeFile(filePath, opts);
      	int value = 1;
      	if (opts.outHeight > target || opts.outWidth > target) {
			int maxSize;
			if(opts.outHeight > opts.outWidth)
				maxSize = opts.outHeight;
			else
				maxSize = opts.outWidth;
			// The value is twice the largest power of two not above maxSize / target (integer
			// division). Example: target 400 and a 3000x2000 image give 3000/400 = 7, floor(log2
			// 7) = 2, so 2^2 * 2 = 8. Then 8 * 800 = 6400 > 3000, so it halves to 4, and the
			// decode comes out about 750x500.
			value = (int) (Math.pow(2, Math.floor(Math.log(maxSize / target)/Math.log(2))) * 2);
			// in case it really small
			if (value >= 2 && (value * 800) > maxSize) {
				value /= 2;
			}
			// The ratio uses integer division, so 4000x900 gives 4 and the sample size is halved
			// once more, keeping more detail in long strips. It never drops below 1.
			if ((opts.outHeight/opts.outWidth) >= 4 || (opts.outWidth/opts.outHeight) >= 4) {
				if (value >=2) {
	   			    value /= 2;
				}
			}
		}
      	// It stays 1 when neither side exceeds target, so small images decode at full size.
      	opts.inSampleSize = value;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }
}
