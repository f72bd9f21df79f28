/*
 * Walks the main tab screen as the seeded teacher. It checks that every tab label fits on one line
 * and that switching tabs changes the title, selection and visible list. It also checks that the
 * red dots match the seeded data and the stored flag. It then dismisses the "+" tip, reads the
 * new-students dialog and follows it to the new-student list and one profile. Finally it opens and
 * closes the post dialog through its timed steps and checks that leaving takes two back presses.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.activitys.NewStudentListActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The four tabs with their titles and red dots, the "+" tip and dialog, new students, double back. */
@RunWith(AppRunner.class)
public class MainTabsTest {

	@Test
	public void tabsDotsTipPostDialogNewStudentsAndBack() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// The flag is stored before the screen opens, so the activity finds it already set while
		// it is created.
		AppContext.set("sp_get_flower", true);
		final TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		for (int tab : new int[] {R.id.btn_myclass, R.id.btn_mygroup, R.id.btn_mymessage, R.id.btn_myself}) {
			assertTrue(Jobs.showsOnOneLine((TextView) tabs.findViewById(tab)));
		}
		TextView title = (TextView) tabs.findViewById(R.id.tv_activityTitle);
		assertEquals("我的班级", title.getText().toString());
		assertTrue(tabs.findViewById(R.id.lv_myclass).isShown());
		// Only the current tab's list is shown; the other tabs' lists stay in the layout but are
		// hidden.
		assertFalse(tabs.findViewById(R.id.lv_mymessage).isShown());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.img_myself_point).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.img_square_point).getVisibility());
		tabs.findViewById(R.id.btn_mygroup).performClick();
		assertEquals("广场", title.getText().toString());
		assertTrue(tabs.findViewById(R.id.btn_mygroup).isSelected());
		assertFalse(tabs.findViewById(R.id.btn_myclass).isSelected());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.btn_square_msg).getVisibility());
		tabs.findViewById(R.id.btn_myself).performClick();
		assertEquals("我", title.getText().toString());

		// The tip shows until tapped away. Tapping stores show_plus_tip as false, which the check
		// reads with a default of true, so a missing value would fail.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.lyt_showcase).getVisibility());
		tabs.findViewById(R.id.btn_showcase).performClick();
		assertEquals(View.GONE, tabs.findViewById(R.id.lyt_showcase).getVisibility());
		assertFalse(AppContext.get("show_plus_tip", true));

		// The summary reports the seeded student who joined, once.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("有1个新同学拜入您的门下啦", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		final TextView know = (TextView) dialog.findViewById(R.id.btn_dialog_left);
		final TextView look = (TextView) dialog.findViewById(R.id.btn_dialog_right);
		// The buttons get their size only once the shown dialog is laid out, so the check waits
		// for layout.
		Jobs.waitFor(() -> Jobs.showsOnOneLine(know) && Jobs.showsOnOneLine(look));
		// The dialog's content is 280 dp wide. Converted with the display density, that is 280 px
		// at density 1 or 420 px at 1.5, with 1 px allowed for rounding.
		assertEquals(280 * tabs.getResources().getDisplayMetrics().density, ((View) know.getParent().getParent()).getWidth(), 1);
		dialog.findViewById(R.id.btn_dialog_right).performClick();
		Intent list = shadowOf(tabs).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<UserInfo> students = (ArrayList<UserInfo>) list.getSerializableExtra("students");
		assertEquals("赵小雨", students.get(0).getAlias());
		NewStudentListActivity newStudents = Jobs.open(NewStudentListActivity.class, list);
		ListView rows = (ListView) newStudents.findViewById(R.id.listView);
		rows.performItemClick(null, 0, 0);
		Intent profile = shadowOf(newStudents).getNextStartedActivity();
		assertEquals(StudentPersonalActivity.class.getName(), profile.getComponent().getClassName());
		// The profile gets the whole UserInfo under intent_userinfo, and its id must be the seeded
		// new student's.
		assertEquals(13, ((UserInfo) profile.getSerializableExtra("intent_userinfo")).getId());

		tabs.findViewById(R.id.btn_transcribe_video).performClick();
		Dialog post = ShadowDialog.getLatestDialog();
		assertTrue(post.isShowing());
		// The post dialog's buttons appear after a delay, so the looper's clock is moved on 100 ms
		// before the video button is checked.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, post.findViewById(R.id.btn_post_video).getVisibility());
		post.findViewById(R.id.btn_close).performClick();
		// Closing plays a timed exit, and 400 ms of looper time lets it end before the dialog is
		// checked hidden.
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(post.isShowing());

		// The first back press only warns and keeps the screen. A second press right after, with
		// no looper time passed, finishes it.
		tabs.onBackPressed();
		assertFalse(tabs.isFinishing());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}
}
