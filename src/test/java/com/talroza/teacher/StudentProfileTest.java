/*
 * Drives the student profile screen against the test Backend, after logging in as the teacher. The
 * first test opens the profile for student 10 from a UserInfo extra and checks the loaded fields.
 * It then follows each link by reading the next started Intent, and finally shifts the student out
 * of class 1. The second test opens the profile through a uri extra while the backend is down,
 * then retries by tapping the empty layout.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.StudyReport;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The student's profile, its links, and shifting the student out of the class. */
@RunWith(AppRunner.class)
public class StudentProfileTest {

	@Test
	public void profileLinksAndShiftOut() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		UserInfo student = new UserInfo();
		student.setId(10);
		student.setAlias("张小明");
		final StudentPersonalActivity profile = Jobs.open(StudentPersonalActivity.class,
				new Intent().putExtra("intent_userinfo", student));
		// The test waits for the shift-out button to turn visible before it reads any loaded
		// field. At the end the same button must be hidden again.
		Jobs.waitFor(() -> profile.findViewById(R.id.btn_shiftOut).getVisibility() == View.VISIBLE);
		assertEquals("能力值  78", ((TextView) profile.findViewById(R.id.tv_ability)).getText().toString());
		assertEquals("北京四中", ((TextView) profile.findViewById(R.id.tv_college)).getText().toString());
		profile.findViewById(R.id.img_head).performClick();
		// The screen that Jobs.next returns after the head tap goes to PicturesTest.tapToClose
		// before the links are tried.
		PicturesTest.tapToClose(Jobs.next(profile));

		profile.findViewById(R.id.btn_studyReport).performClick();
		// Each link is checked through the next started Intent. getNextStartedActivity also takes
		// that Intent off Robolectric's queue, so every click has to be read before the next
		// click.
		assertEquals(StudyReport.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		profile.findViewById(R.id.ll_teacher).performClick();
		Intent teacher = shadowOf(profile).getNextStartedActivity();
		assertEquals(TeacherCenter.class.getName(), teacher.getComponent().getClassName());
		// The teacher id travels as the string "1", not as an int extra.
		assertEquals("1", teacher.getStringExtra("id"));
		profile.findViewById(R.id.btn_sendMsg).performClick();
		Intent chat = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the student as a serialized UserInfo under "huanxin", and for id 10
		// its chat id must be "u10".
		assertEquals("u10", ((UserInfo) chat.getSerializableExtra("huanxin")).getHuanxinId());

		profile.findViewById(R.id.btn_shiftOut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Jobs.waitFor(() -> "移出成功".equals(Jobs.toast()));
		// The shift is checked in three places: student 10 is gone from class 1's students in the
		// backend, an action_refresh_classer broadcast carrying intent_id 10 was sent, and the
		// button is hidden.
		assertFalse(backend.find("classes", "id", 1).getJSONArray("students").contains(10));
		Intent sent = shadowOf(profile.getApplication()).getBroadcastIntents().get(0);
		assertEquals("action_refresh_classer", sent.getAction());
		assertEquals(10, sent.getIntExtra("intent_id", 0));
		assertEquals(View.GONE, profile.findViewById(R.id.btn_shiftOut).getVisibility());
	}

	@Test
	public void failedLoadRetriesOnTap() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// With the backend down, the first load must fail, which shows as error state 1 on the
		// empty layout.
		backend.down = true;
		final StudentPersonalActivity profile = Jobs.open(StudentPersonalActivity.class,
				new Intent().putExtra("uri", "bkz://student_centre?id=13"));
		final com.talroza.teacher.views.EmptyLayout empty = (com.talroza.teacher.views.EmptyLayout) profile.findViewById(R.id.emptyLayout);
		Jobs.waitFor(() -> empty.getErrorState() == 1);
		backend.down = false;
		// The tap comes after the backend is back up, and the student's name appearing is the sign
		// that the retried load got through.
		empty.performClick();
		Jobs.waitFor(() -> "赵小雨".equals(((TextView) profile.findViewById(R.id.txt_username)).getText().toString()));
	}
}
