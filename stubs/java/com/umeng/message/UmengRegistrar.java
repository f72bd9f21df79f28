/* Stand-in for Umeng push (a push service that can't be had here): this device's registration id. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		// Fixed and never empty here; Umeng gives the token from registration, empty until that
		// completes.
		return context.getPackageName() + "-device";
	}
}
