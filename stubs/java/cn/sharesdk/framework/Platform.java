/* Stand-in for ShareSDK (sharing and third-party sign-in services that can't be had here): sign-in
 * answers "not authorized" unless ShareSDK.giveAccount gave this platform an account; results are
 * reported later on the main looper, as the real SDK reports from its own thread. */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;
	private boolean valid;

	public Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The flag is ignored here; in ShareSDK it turns single sign-on through the platform's client
	 * app off or on.
	 */
	public void SSOSetting(boolean disable) {
	}

	public PlatformDb getDb() {
		PlatformDb db = ShareSDK.accounts.get(getName());
		return valid && db != null ? db : new PlatformDb("", "", "", "");
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/**
	 * The account argument is ignored here, so only the given account's info is reported; ShareSDK
	 * looks up the named user.
	 */
	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		final PlatformDb db = ShareSDK.accounts.get(getName());
		valid = db != null;
		report(action, db == null ? null : new HashMap<String, Object>(ShareSDK.userInfos.get(getName())));
	}

	public void share(ShareParams params) {
		if (params == null) {
			report(ACTION_SHARE, null);
			return;
		}
		ShareSDK.sharedParams.add(params);
		report(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void report(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (res == null) {
					listener.onError(Platform.this, action, new Throwable("not authorized"));
				} else {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	public static class ShareParams {
		public int shareType;
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public String imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
