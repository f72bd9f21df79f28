/*
 * Static helpers that read the application Context from AppContext: dp to pixels, screen size,
 * version name, network state and clipboard text.
 */
package com.talroza.teacher.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talroza.teacher.app.AppContext;

/**
 * 设备信息，取自应用的 Context
 */
public class TDevice {

	public static int dpToPixel(float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5 pixels.
		return (int) (dp * AppContext.context().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return AppContext.context().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return AppContext.context().getResources().getDisplayMetrics().heightPixels;
	}

	public static String getVersionName() {
		try {
			return AppContext.context().getPackageManager()
					.getPackageInfo(AppContext.context().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name comes back when the package manager does not know this package.
			return "";
		}
	}

	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline.
		return info != null && info.isConnected();
	}

	public static void copyTextToBoard(String text) {
		ClipboardManager clipboard = (ClipboardManager) AppContext.context()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

}
