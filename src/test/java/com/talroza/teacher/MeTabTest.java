/*
 * Opens the tab screen as the seeded teacher, switches to Me, and checks the name, teacher number
 * and flower count shown there. It then taps contact us, follows the intent to the about page and
 * checks its version line. The become-teacher button must open the web view with
 * URL_BECOME_TEACHER under the "URL" extra.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.teacher.activitys.AboutActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Me tab shows the teacher and "contact us" leads to the about page and its web page. */
@RunWith(AppRunner.class)
public class MeTabTest {

	@Test
	public void showsTeacherAndOpensAbout() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_myself).performClick();
		assertEquals("王老师", ((TextView) tabs.findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("教师编号：100001", ((TextView) tabs.findViewById(R.id.tv_teacherNumber)).getText().toString());
		// The flower count is shown as the bare number of the seeded teacher's award count.
		assertEquals("12", ((Button) tabs.findViewById(R.id.btn_myFlowers)).getText().toString());
		// Each call removes one queued intent, so the loop empties the queue. Without it, the next
		// read could return a screen the tabs started while opening instead of the about page.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		tabs.findViewById(R.id.btn_contactUs).performClick();
		Intent about = shadowOf(tabs).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity page = Jobs.open(AboutActivity.class, about);
		assertEquals("当前版本：1.2.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
		page.findViewById(R.id.btn_becameTeacher).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AppConfig.URL_BECOME_TEACHER, web.getStringExtra("URL"));
	}
}
