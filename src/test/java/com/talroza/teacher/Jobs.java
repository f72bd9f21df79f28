/*
 * Shared helpers for the Robolectric job tests. backend and loginAs set up seed data and a stored
 * user. open, next and started bring up screens and follow what they launch. waitFor pumps the
 * main looper while replies arrive from other threads. The rest count list rows, seed gallery
 * pictures and picker results, and check text fit, colour contrast and toast text.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the job tests do as a user would: open screens, wait for replies, read toasts. */
public class Jobs {

	/** The backend stand-in, as seed.json has it, with no user stored in the app. */
	static Backend backend() throws Exception {
		Backend backend = Backend.start();
		// Reset right after start, so data changed by an earlier test does not carry over.
		backend.reset();
		// With the stored user cleared, a test that skips loginAs runs with nobody logged in.
		AppContext.clearUserInfo();
		return backend;
	}

	/** Logs the seeded user in as the app stores it after login. */
	static void loginAs(Backend backend, String username) {
		// The whole user row, with its fields as the backend keeps them, is serialised with
		// fastjson and stored.
		com.alibaba.fastjson.JSONObject user = backend.find("users", "username", username);
		AppContext.saveUserInfo(com.alibaba.fastjson.JSON.toJSONString(user));
	}

	/**
	 * Runs the main looper until the condition holds, for 10 s at most; the looper's clock moves on
	 * 10 ms a round, so delayed work comes due as it would.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is real wall-clock time, not the looper's clock, so a stuck condition fails
		// after 10 real seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			// Fails with "timed out" instead of looping forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			// The short real sleep gives background threads, such as HTTP workers, time to post
			// their results to the main looper.
			Thread.sleep(5);
		}
		// One last idle runs whatever was posted at the moment the condition turned true.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so the
	 * returned screen is laid out. The intent may be null.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen that the activity started last. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second call reads the next
		// one. The lookup throws NullPointerException if nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The next screen the activity started, once it has. */
	static Intent started(final Activity from) throws Exception {
		// The one-element array lets the anonymous Callable hand the intent out. Polling consumes
		// the intent only once one is there.
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		return intent[0];
	}

	/** How many rows of data the list shows, its header and footer views left out. */
	static int rows(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
		// Unwrapping counts data rows only, while positions on list.getAdapter() still include the
		// headers.
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A list without an adapter counts as 0 rows, so a waitFor on its rows keeps polling
		// instead of throwing.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Writes a picture file in the folder and adds it to the device's media store, as a gallery holds it. */
	static File picture(File folder, String name, int color, long dateAdded) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		// Each picture is a solid 60 by 40 bitmap, so the colour is what tells pictures apart.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// DATE_ADDED is set by the caller, so a test can fix the order in which a media query
		// sorted by date lists the pictures.
		values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** Answers the picture picker that the screen started last with one picture, as a user picks it; hands back its file. */
	static File answerGallery(Activity screen) throws Exception {
		File picture = new File(screen.getCacheDir(), "picked.jpg");
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		ImageItem item = new ImageItem();
		item.setSourcePath(picture.getAbsolutePath());
		item.setThumbnailPath(picture.getAbsolutePath());
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		picked.add(item);
		// Replies to that screen's last startActivityForResult with RESULT_OK and the one-item
		// list under "img_list", which reaches the screen's onActivityResult.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("img_list", picked));
		return picture;
	}

	/** Whether the view is laid out on screen and shows its whole text on one line, as a button's word is read. */
	static boolean showsOnOneLine(TextView view) {
		// The text fits when its width, measured with the view's own paint, is no more than the
		// width inside the padding. A hidden view, a view of height 0 or empty text fails
		// outright.
		return view.isShown() && view.getText().length() > 0 && view.getHeight() > 0
				&& view.getPaint().measureText(view.getText().toString())
						<= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
	}

	/** The contrast ratio of two colours, as WCAG works it out: 4.5 and more reads well. */
	static double contrast(int a, int b) {
		double la = luminance(a);
		double lb = luminance(b);
		// Example: white against black gives luminances 1 and 0, so (1 + 0.05) / (0 + 0.05) = 21.
		// Two equal colours give 1.
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	private static double luminance(int color) {
		double[] rgb = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
		for (int i = 0; i < 3; i++) {
			// Each channel is scaled from 0–255 to 0–1 and linearised. Values at or below 0.03928
			// are divided by 12.92; the rest follow the 2.4 power curve.
			rgb[i] /= 255;
			rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
		}
		// Weights of the three linear channels; pure green (0, 255, 0) gives 0.7152.
		return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
	}

	/** The text of the last toast, the app's own toasts included. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// null when no toast has been shown.
		if (toast == null) {
			return null;
		}
		TextView text = (TextView) toast.getView().findViewById(R.id.tv_text);
		// Toasts without a tv_text view fall back to the shadow's text of the latest toast.
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
