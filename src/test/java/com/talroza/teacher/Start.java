/*
 * Starts the backend, then follows the launcher intent one activity at a time. Each activity is
 * set up, and each next intent is started by the activity before it. Once an activity starts
 * nothing further, the last screen's window is drawn into a PNG, and the visible texts are printed
 * depth first.
 */
package com.talroza.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The app's start (run with mvn -q test -Dtest=Start): starts the backend stand-in, opens the
 * launcher activity as a user would, follows the screens it opens by itself, then saves the window as target/start.png and
 * prints the texts it shows.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Backend.start must run before the launcher activity, whose requests go to the printed
		// base URL.
		System.out.println("Backend stand-in at " + Backend.start().baseUrl());
		// The launch intent comes from the package manager, as the launcher would get it.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Each pass builds and sets up the activity for the current intent and lets the main
		// looper run for 3 seconds, so that delayed starts fire. The loop ends once an activity
		// starts nothing further, which leaves activity as the last screen reached.
		while (intent != null) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view's measured width and height after layout.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is target under the project when
		// run through mvn.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// Quality 100 is passed, and PNG is lossless in any case.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
		printTexts(root);
	}

	/**
	 * Skips a view and its whole subtree unless it is VISIBLE, prints non-empty TextView texts,
	 * and then recurses into the children of ViewGroups in order.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
