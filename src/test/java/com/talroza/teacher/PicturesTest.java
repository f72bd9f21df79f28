/*
 * Drives the picture picker, the camera-to-crop path and the full-size viewer against image files
 * written to external storage. The picker test writes one picture to Pictures and three to
 * DCIM/Camera and sets the shared limit AppConfig.IMAGE_NUM_LEFT to 2. It opens the album, expects
 * Camera as its first folder, and opens the grid screen directly with the intent the album queued.
 * The grid's result is fed back to the album, which returns it to its own caller and finishes. The
 * camera test writes a JPEG where the camera intent points and reads the crop's output, and the
 * viewer test opens at an index and closes on a tap.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talroza.teacher.activitys.AlbumActivity;
import com.talroza.teacher.activitys.CropImageActivity;
import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.ImageGridActivity;
import com.talroza.teacher.activitys.ShowBigImageList;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking pictures by folder up to the caller's limit, a camera photo to crop, and the big picture viewer. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The screens' package is instrumented so that they read the host's clock, which stands still within a tap:
// the pictures picked in one tap get the same millisecond, as they may on a phone.
@Config(instrumentedPackages = "com.talroza.teacher.activitys")
public class PicturesTest {

	/**
	 * Asks the adapter for the first folder cell instead of reading the grid's children, and
	 * returns the name shown on that cell.
	 */
	private static String firstInCamera(AlbumActivity album) {
		GridView buckets = (GridView) album.findViewById(R.id.gridview);
		View first = buckets.getAdapter().getView(0, null, buckets);
		return ((TextView) first.findViewById(R.id.name)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickUpToTheLimitByFolder() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		File root = Environment.getExternalStorageDirectory();
		// Each picture gets its own colour and its own last argument; the Camera list is expected
		// to start with c1, the one given 2.
		Jobs.picture(new File(root, "Pictures"), "p1.jpg", Color.RED, 1);
		File c1 = Jobs.picture(new File(root, "DCIM/Camera"), "c1.jpg", Color.GREEN, 2);
		Jobs.picture(new File(root, "DCIM/Camera"), "c2.jpg", Color.BLUE, 3);
		Jobs.picture(new File(root, "DCIM/Camera"), "c3.jpg", Color.YELLOW, 4);
		// The limit is shared with the grid screen, so with 2 the grid must refuse a third pick.
		AppConfig.IMAGE_NUM_LEFT = 2;

		AlbumActivity album = Jobs.open(AlbumActivity.class, null);
		assertEquals("Camera", firstInCamera(album));
		GridView buckets = (GridView) album.findViewById(R.id.gridview);
		// The album starts the grid for a result, so its intent is taken from the
		// started-for-result queue and later answered with receiveResult.
		buckets.performItemClick(null, 0, 0);
		Intent openGrid = shadowOf(album).getNextStartedActivityForResult().intent;
		List<ImageItem> camera = (List<ImageItem>) openGrid.getSerializableExtra("img_list");
		assertEquals(c1.getAbsolutePath(), camera.get(0).getSourcePath());

		ImageGridActivity grid = Jobs.open(ImageGridActivity.class, openGrid);
		GridView pictures = (GridView) grid.findViewById(R.id.gridview);
		List<View> cells = new ArrayList<View>();
		// Builds the cells once and keeps them, so the taps below and the tick checks act on the
		// same views.
		for (int i = 0; i < 3; i++) {
			cells.add(pictures.getAdapter().getView(i, null, pictures));
		}
		Button done = (Button) grid.findViewById(R.id.btn_complete_select);
		// The counter reads picked over limit and starts at 0/2 because nothing is ticked.
		assertEquals("完成(0/2)", done.getText().toString());
		cells.get(0).findViewById(R.id.image).performClick();
		// Picking cells 0 and 2 reaches the limit, so the counter reads 2/2.
		cells.get(2).findViewById(R.id.image).performClick();
		assertEquals(View.VISIBLE, cells.get(2).findViewById(R.id.isselected).getVisibility());
		assertEquals("完成(2/2)", done.getText().toString());
		// A third pick goes over the limit: a toast names the limit and cell 1 stays unticked.
		cells.get(1).findViewById(R.id.image).performClick();
		Jobs.waitFor(() -> "最多选择2张图片".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, cells.get(1).findViewById(R.id.isselected).getVisibility());
		done.performClick();
		Intent picked = shadowOf(grid).getResultIntent();
		List<ImageItem> items = (List<ImageItem>) picked.getSerializableExtra("img_list");
		assertEquals(2, items.size());
		// The two pictures picked in one tap share a millisecond, as the class note explains, but
		// their thumbnails must still be different, non-empty files.
		assertTrue(new File(items.get(0).getThumbnailPath()).length() > 0);
		assertNotEquals(items.get(0).getThumbnailPath(), items.get(1).getThumbnailPath());

		// Once the grid's result is fed back, the album must hand back that same intent and
		// finish.
		shadowOf(album).receiveResult(openGrid, Activity.RESULT_OK, picked);
		assertEquals(picked, shadowOf(album).getResultIntent());
		assertTrue(album.isFinishing());
		// A second visit finds Camera first again, in the same order, with nothing ticked.
		AlbumActivity again = Jobs.open(AlbumActivity.class, null);
		((GridView) again.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent openAgain = shadowOf(again).getNextStartedActivityForResult().intent;
		List<ImageItem> second = (List<ImageItem>) openAgain.getSerializableExtra("img_list");
		assertEquals(c1.getAbsolutePath(), second.get(0).getSourcePath());
		ImageGridActivity gridAgain = Jobs.open(ImageGridActivity.class, openAgain);
		GridView picturesAgain = (GridView) gridAgain.findViewById(R.id.gridview);
		assertEquals("完成(0/2)", ((Button) gridAgain.findViewById(R.id.btn_complete_select)).getText().toString());
		assertEquals(View.GONE, picturesAgain.getAdapter().getView(0, null, picturesAgain).findViewById(R.id.isselected).getVisibility());
	}

	@Test
	public void cameraPhotoReachesTheCrop() throws Exception {
		Jobs.backend();
		// The edit screen opens without extras and without a login; only the backend is set up.
		EditInformationActivity edit = Jobs.open(EditInformationActivity.class, null);
		edit.findViewById(R.id.layout_head).performClick();
		final TextView take = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture);
		final TextView pick = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickerPicture);
		// Waits until both dialog buttons fit on one line, then checks that their parent is 280
		// density-independent pixels wide, within one pixel.
		Jobs.waitFor(() -> Jobs.showsOnOneLine(take) && Jobs.showsOnOneLine(pick));
		assertEquals(280 * edit.getResources().getDisplayMetrics().density, ((View) take.getParent()).getWidth(), 1);
		take.performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Writes a 400x300 JPEG to the uri in the camera intent's EXTRA_OUTPUT, where a camera app
		// would save its photo.
		OutputStream out = edit.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result data is null, as it is when the photo was saved to EXTRA_OUTPUT, and the
		// screen then starts the crop.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		CropImageActivity crop = Jobs.open(CropImageActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
		crop.findViewById(R.id.btn_headerRight).performClick();
		// The saved crop is 240 pixels wide, whatever the 400x300 source size.
		assertEquals(240, BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path")).getWidth());
	}

	@Test
	public void bigPicturesPageAndCloseOnTap() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(Jobs.picture(folder, "a.jpg", Color.RED, 1).getAbsolutePath());
		pics.add(Jobs.picture(folder, "b.jpg", Color.BLUE, 2).getAbsolutePath());
		// INDEX 1 selects the second of the two paths in PICS, so the pager must open on item 1.
		ShowBigImageList viewer = Jobs.open(ShowBigImageList.class, new Intent().putExtra("PICS", pics).putExtra("INDEX", 1));
		ViewPager pager = findPager((ViewGroup) viewer.getWindow().getDecorView());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		tapToClose(viewer);
	}

	/** Waits until the viewer's first page shows its picture in full, then taps it, which closes the viewer. */
	static void tapToClose(Activity viewer) throws Exception {
		View page = findPager((ViewGroup) viewer.getWindow().getDecorView()).getChildAt(0);
		final View thumb = page.findViewById(R.id.img_thumb);
		Jobs.waitFor(() -> thumb.getVisibility() == View.GONE);
		// A down and an up 10 milliseconds apart at the same point make a tap, not a drag.
		page.findViewById(R.id.img_yuantu).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		page.findViewById(R.id.img_yuantu).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		// The viewer's finishing is polled rather than asserted at once.
		Jobs.waitFor(viewer::isFinishing);
	}

	/**
	 * Searches the view tree depth first and returns the first ViewPager found, or null when the
	 * tree has none.
	 */
	private static ViewPager findPager(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewPager) {
				return (ViewPager) child;
			}
			if (child instanceof ViewGroup && findPager((ViewGroup) child) != null) {
				return findPager((ViewGroup) child);
			}
		}
		return null;
	}
}
