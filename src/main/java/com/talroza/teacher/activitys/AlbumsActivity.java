/*
 * Lets the user edit the album picture list held on the current UserInfo. Each stored path becomes
 * an ImageItem shown in a grid. New pictures come from the camera or from AlbumActivity, and
 * existing ones can be deleted. Grid taps and dialog buttons all route into onItemClick and
 * onClick, which change imageItems and push it to the adapter with setData. Before the camera
 * starts, the capture path and the JSON of the list are saved in AppContext, so onActivityResult
 * can rebuild both if the activity was recreated meanwhile. The list is written back to UserInfo
 * only when the header's right button is pressed.
 */
package com.talroza.teacher.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MultiPicSelectAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人相册
 */
public class AlbumsActivity extends BaseActivity {

	private UserInfo userInfo;
	/**
	 * Working copy in grid order; the adapter is refreshed from it after every change, and its
	 * thumbnail paths are what the header's right button saves.
	 */
	private List<ImageItem> imageItems=new ArrayList<ImageItem>();
	private File captureFile;//拍照的文件<br/>
	private String currentImagePath="";//当前选择的图片路径
	
	private Dialog addPicDialog,editPicDialog;//操作图片的Dialog<br/>
	private MultiPicSelectAdapter adapter;
	private GridView gridView;
	/**
	 * Set only in onCreate after a recreation, from the path captureImage saved; stays null on a
	 * fresh start.
	 */
	private String lastLoadPicPath=null;//最后加载的图片
	/**
	 * True from a recreation until the next captureImage call; onActivityResult checks it to
	 * decide whether to rebuild captureFile and the list from AppContext.
	 */
	private boolean restoredFromState=false;//判断activity的是否是从恢复态转变的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		if(savedInstanceState!=null){//托管掉了
			restoredFromState=true;
			lastLoadPicPath = AppContext.get("last_load_pic", null);//拿出上次操作的图片
		}
		initView();
	}

	@Override
	protected void initView() {
		
		setActivityTitle("我的相册");
		setText(R.id.btn_headerRight, R.string.btn_complete);
		getViewById(R.id.btn_headerRight,true);
		
		userInfo=AppContext.getUserInfo();
		List<String> albums=userInfo.getAlbums();
		if(albums!=null){
			for (int i=0;i<albums.size();i++) {
				ImageItem imageItem=new ImageItem();
				imageItem.setThumbnailPath(albums.get(i));
				imageItems.add(imageItem);
			}
		}
		gridView=getViewById(R.id.gridView);
		// Sets the shared cap to 8 pictures; showAddPicDialog and the camera result both read it.
		AppConfig.MAX_IMAGE_SIZE=8;
		adapter=new MultiPicSelectAdapter(AlbumsActivity.this, imageItems, 18, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_takePhoto://显示增加图片
			showAddPicDialog();
			break;
		case R.id.btn_cancel://取消
			if(addPicDialog!=null)
				addPicDialog.dismiss();
			break;
		case R.id.btn_delete://删除照片
			// The tag holds the grid position set in showEditPicDialog; because which is an int,
			// remove drops by index, e.g. tag 2 removes the third picture.
			final int which=(Integer)v.getTag();
			imageItems.remove(which);
			adapter.setData(imageItems);
			if(editPicDialog!=null){
				editPicDialog.dismiss();
				editPicDialog=null;
			}
			break;
		case R.id.btn_headerRight://完成
			// Only thumbnail paths are saved; for a camera photo that is the compressed copy, or
			// the full capture when compression failed.
			List<String>albums=new ArrayList<String>();
			for (int i=0;i<imageItems.size();i++) {
				ImageItem imageItem=imageItems.get(i);
				albums.add(imageItem.getThumbnailPath());
			}
			userInfo.setAlbums(albums);
			finish();
			break;
		case R.id.btn_camera://调用相机
			captureImage();
			if(addPicDialog!=null)
				addPicDialog.dismiss();
			break;
		case R.id.btn_phone_photo://从手机相册里面
			Intent intent=new Intent(AlbumsActivity.this,AlbumActivity.class);
			// Request code 4354 is matched in onActivityResult, where the returned pictures are
			// appended.
			startActivityForResult(intent, 4354);
			if(addPicDialog!=null)
				addPicDialog.dismiss();
			break;
		case R.id.btn_cancel_edit:
			if(editPicDialog!=null){
				editPicDialog.dismiss();
				editPicDialog=null;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// A position equal to the list size is the cell after the last picture and is treated as
		// the add entry; with 3 pictures, position 3 adds while 0 to 2 open the edit dialog.
		if(position==imageItems.size()){//添加项
			showAddPicDialog();
		}else{//编辑图片，显示图片的编辑Dialog
			showEditPicDialog(position);
		}
	}

	/**
	 *启动相机<br/>
	 */
	private void captureImage() {
		File file=new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
		if(!file.exists())
			file.mkdirs();
		// The name is the current time in milliseconds, so each capture gets its own file in the
		// temp directory.
		captureFile=new File(AppConfig.DIR_CACHE_IMAGE_TEMP,(System.currentTimeMillis()+".jpg"));
		if(!captureFile.exists()){
			try {
				captureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// If the file cannot be created, the camera is not started.
				return ;
			}
		}
		Uri uri=Uri.fromFile(captureFile);
		// Cleared here so a result that arrives without a recreation uses the live captureFile and
		// list.
		restoredFromState=false;
		// Both values are saved before launching because the activity may be destroyed while the
		// camera runs; onCreate reads the path back and onActivityResult the list.
		AppContext.set("last_load_pic", captureFile.getAbsolutePath());
		AppContext.set("pic_array", JSON.toJSONString(imageItems));
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 4353);
	}
	
	/**
	 * 显示添加图片的dialog<br/>
	 */
	private void showAddPicDialog() {
		// Recomputed on every show; with the cap of 8 and 3 pictures, 5 remain.
		AppConfig.IMAGE_NUM_LEFT=AppConfig.MAX_IMAGE_SIZE-imageItems.size();
		// The add dialog is built once and reused, while the edit dialog is rebuilt each time so
		// its delete tag matches the tapped position.
		if(addPicDialog==null){
			addPicDialog=new Dialog(AlbumsActivity.this,R.style.MyDialog);
			View addPicView=View.inflate(AlbumsActivity.this, R.layout.dialog_addpic_view, null);
			addPicDialog.setContentView(addPicView);
			Window window=addPicDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialg_anim_style);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			Button btn_camera=(Button)addPicView.findViewById(R.id.btn_camera);
			Button btn_select=(Button)addPicView.findViewById(R.id.btn_phone_photo);
			Button btn_cancel=(Button)addPicView.findViewById(R.id.btn_cancel);
			btn_camera.setOnClickListener(this);
			btn_select.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
		}
		addPicDialog.show();
	}
	
	//======================编辑图片==================================//
	private void showEditPicDialog(int which) {
		editPicDialog=new Dialog(AlbumsActivity.this,R.style.MyDialog);
		View editPicView=View.inflate(AlbumsActivity.this, R.layout.dialog_editpic_view, null);
		editPicDialog.setContentView(editPicView);
		Window window=editPicDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialg_anim_style);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Button btn_delete=(Button)editPicView.findViewById(R.id.btn_delete);
		Button btn_set_headicon=(Button)editPicView.findViewById(R.id.btn_set_headicon);
		Button btn_cancel=(Button)editPicView.findViewById(R.id.btn_cancel_edit);
		// The head-icon button in the shared edit layout is hidden for album pictures.
		btn_set_headicon.setVisibility(View.GONE);
		btn_delete.setTag(which);
		btn_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		editPicDialog.show();
	}
	
	/**
	 * 监听图片选择
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so nothing is added and a capture file already created
		// stays on disk.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case 4353:
				// Only after such a rebuild is captureFile null. It is rebuilt from the saved
				// path, and the list from the one saved with it. A normal camera launch clears
				// restoredFromState, so the live fields are used instead.
				if(!StringUtils.isEmpty(lastLoadPicPath)&&restoredFromState){
					captureFile = new File(lastLoadPicPath);
					String picArray=AppContext.get("pic_array", null);
					if(!StringUtils.isEmpty(picArray)){//恢复拍照前的图片列表
						imageItems.clear();
						imageItems.addAll(JSON.parseArray(picArray, ImageItem.class));
						adapter.setData(imageItems);
					}
				}
				
				// A photo is added only while the list is below the cap; at 8 pictures the capture
				// is not added.
				if(imageItems.size()<AppConfig.MAX_IMAGE_SIZE&&captureFile!=null){
					currentImagePath=captureFile.getAbsolutePath();
					ImageItem photoItem=new ImageItem();
					// The source path always points to the full-size capture, whatever thumbnail
					// is chosen below.
					photoItem.setSourcePath(currentImagePath);
					 //生成压缩的图片
					try {
						// Decodes a downscaled bitmap under a limit of 200, then re-encodes it as
						// JPEG at quality 80 into a millisecond-named file with no extension.
						Bitmap bit=BitmapUtil.decodeFileWithSizeLimite(200,currentImagePath);
						String thumbnailPath=AppConfig.DIR_CACHE_IMAGE_TEMP+"/"+System.currentTimeMillis();
						File file = new File(thumbnailPath);
						OutputStream os = null;
						try {
							os = new FileOutputStream(file);
							bit.compress(Bitmap.CompressFormat.JPEG, 80, os);
							os.close();
							photoItem.setThumbnailPath(thumbnailPath);
						} catch (Exception e) {
							// Either failure falls back to the full-size capture as the thumbnail,
							// so the item is still added.
							photoItem.setThumbnailPath(currentImagePath);
							e.printStackTrace();
						}
					} catch (Exception e) {
						photoItem.setThumbnailPath(currentImagePath);
						e.printStackTrace();
					}
					
					imageItems.add(photoItem);
					adapter.setData(imageItems);
				}
				break;
			case 4354:
				if(data!=null){
					// AlbumActivity returns its picks as a serializable list under img_list; they
					// are appended after the current pictures.
					List<ImageItem> list=(List<ImageItem>)data.getSerializableExtra("img_list");
					imageItems.addAll(list);
					adapter.setData(imageItems);
				}
				break;
				
			}
		}
		
	}
}
