/*
 * Feeds messages to the push SDK's handlers and checks the broadcasts, award count, stored flags
 * and tab badges they cause, and where a tapped notification leads. setUp logs in the teacher on a
 * fresh backend and keeps the application, which the handlers use as context and the tests use to
 * read broadcasts. The uri test asks AppManager for the intent each address maps to.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.activitys.WelcomeActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages set their flags, awards and broadcasts; a tapped notification routes by its url. */
@RunWith(AppRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a message with a single extra, which is the type or url the handlers read.
	 */
	private static UMessage message(String key, String value) {
		UMessage message = new UMessage();
		message.extra.put(key, value);
		return message;
	}

	/**
	 * Clears broadcasts first, so the returned list holds only what this one message sent.
	 */
	private List<Intent> push(String type) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		PushAgent.getInstance(app).getMessageHandler().getNotification(app, message("type", type));
		Jobs.waitFor(() -> true);
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void messageTypesAndBadges() throws Exception {
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		assertEquals(View.GONE, tabs.findViewById(R.id.img_myself_point).getVisibility());
		assertEquals("action_post_reply", push("55").get(0).getAction());
		// Type 55 raises the award count to 13, sets the flower flag and shows the personal tab's
		// badge.
		assertEquals(13, AppContext.getUserInfo().getCountAward());
		assertTrue(AppContext.get("sp_get_flower", false));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.img_myself_point).getVisibility());

		assertEquals("action_newgroupmsg", push("46").get(0).getAction());
		// Type 46 adds 5 more, taking the count from 13 to 18, and shows the square badge; type 41
		// sends the same broadcast but leaves the count at 18.
		assertEquals(18, AppContext.getUserInfo().getCountAward());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.img_square_point).getVisibility());
		assertEquals("action_newgroupmsg", push("41").get(0).getAction());
		assertEquals(18, AppContext.getUserInfo().getCountAward());

		assertEquals("action_post_reply", push("31").get(0).getAction());
		// Type 31 sets the curriculum flag, 100 broadcasts a class refresh, and 7 sends nothing.
		assertTrue(AppContext.get("sp_buy_curriculum", false));
		assertEquals("action_refresh_classer", push("100").get(0).getAction());
		assertTrue(push("7").isEmpty());
	}

	@Test
	public void notificationTapRoutesByUrl() throws Exception {
		// With no tabs open, the tap goes through the welcome screen and passes the url on as
		// "uri".
		PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("url", "bkz://teacher_detail?id=1"));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("bkz://teacher_detail?id=1", launch.getStringExtra("uri"));

		Jobs.open(TabstripActivity.class, null);
		// Drains what the tabs started on their own, so the next intent read comes from the tap.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("url", "bkz://teacher_detail?id=1"));
		Intent routed = shadowOf(app).getNextStartedActivity();
		// Once the tabs are open, the same url opens the teacher page directly.
		assertEquals(TeacherCenter.class.getName(), routed.getComponent().getClassName());
		assertEquals("bkz://teacher_detail?id=1", routed.getStringExtra("uri"));
	}

	@Test
	public void uriRouting() {
		AppManager manager = AppManager.getAppManager();
		Intent web = manager.getGotoIntent(app, "https://pages.example/x");
		// Web addresses open in the web view, with the url under "URL" and the new-task flag that
		// starting from an application context needs.
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://pages.example/x", web.getStringExtra("URL"));
		assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("com.talroza.teacher.activitys.CurriculumDetailActivity",
				manager.getGotoIntent(app, "bkz://course_detail?id=3").getComponent().getClassName());
		// The host picks the screen whatever the scheme; unknown hosts, addresses without a scheme
		// and empty strings give null.
		assertEquals("com.talroza.teacher.activitys.StudentPersonalActivity",
				manager.getGotoIntent(app, "any://student_centre?id=10").getComponent().getClassName());
		assertNull(manager.getGotoIntent(app, "bkz://unknown_host?id=3"));
		assertNull(manager.getGotoIntent(app, "teacher_detail?id=1"));
		assertNull(manager.getGotoIntent(app, ""));
	}
}
