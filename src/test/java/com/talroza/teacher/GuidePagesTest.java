/*
 * Drives the first-run guide pager to its fifth and last page and taps the button shown there. It
 * then checks that the guide finishes itself while starting the login screen. The started intent
 * is fed into a fresh login activity, whose title must read as login mode. Its submit button,
 * tapped with nothing typed, must raise the empty-account toast.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.LuncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The last guide page's button opens login, which starts in login mode. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

	@Test
	public void lastPageButtonOpensLoginMode() {
		LuncherActivity guide = Robolectric.buildActivity(LuncherActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		// The jump skips animation, and idling the looper lets the pager lay out that page before
		// its children are searched.
		pager.setCurrentItem(4, false);
		ShadowLooper.idleMainLooper();
		View jump = null;
		// The pager keeps neighbouring pages as children too, so the button wanted is the one that
		// is visible. If none is visible, jump stays null and the click below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btn_jump);
			if (button.getVisibility() == View.VISIBLE) {
				jump = button;
			}
		}
		jump.performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The login screen is built from the very intent the guide started, so any extras that
		// choose its mode reach it.
		LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, next).setup().get();
		assertEquals(login.getString(R.string.txt_loginTitle), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		login.findViewById(R.id.btn_loginRegister).performClick();
		Toast toast = ShadowToast.getLatestToast();
		// The app's toast carries its own layout, so the text is read from its tv_text view rather
		// than from the shadow's plain toast text.
		assertEquals(login.getString(R.string.toast_empty_account),
				((TextView) toast.getView().findViewById(R.id.tv_text)).getText().toString());
	}
}
