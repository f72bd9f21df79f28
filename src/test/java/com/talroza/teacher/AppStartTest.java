/*
 * Starts the welcome screen twice in one test and checks where each start routes. The first start
 * goes to LuncherActivity and the second to LoginAndRegisterActivity, so state written during the
 * first start must persist into the second.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.LuncherActivity;
import com.talroza.teacher.activitys.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The launcher routes a first start of this version to the guide, a later one to login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	static Intent startApp() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Idling the main looper for two seconds runs the welcome screen's delayed navigation, so
		// the next started intent exists when it is read.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensGuideThenLogin() {
		assertEquals(LuncherActivity.class.getName(), startApp().getComponent().getClassName());
		assertEquals(LoginAndRegisterActivity.class.getName(), startApp().getComponent().getClassName());
	}
}
