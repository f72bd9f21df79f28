/*
 * Drives the course screens end to end under Robolectric against the in-process Backend: the
 * square tab's course list, the teacher's own list, a course's detail and its enrolment list,
 * another user's enrolled courses, and the add and modify form with its checks, date picker and
 * photo picking. Each test logs in as "teacher" through Jobs before it opens any screen, then
 * reads the Backend's tables to see what the app sent. Activities are not launched by the clicks
 * themselves; each started Intent is taken from a shadow's queue and handed to Jobs.open or
 * Robolectric.buildActivity, so the order of clicks and queue reads matters.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.AddCurriculumActivity;
import com.talroza.teacher.activitys.CurriculumDetailActivity;
import com.talroza.teacher.activitys.EntryFormActivity;
import com.talroza.teacher.activitys.MyCurriculumActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.bean.CurriculumInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

/**
 * The square's courses, the teacher's and a student's course lists, a course's detail
 * and enrolments, and adding and modifying a course with its checks, date and photos.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursesTest {

	/**
	 * Fills the EditText with the given id on the given screen; a view of another type throws
	 * ClassCastException, and an id with no view throws NullPointerException.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void squareListsDetailAndEnrolments() throws Exception {
		// The login has to come before Jobs.open, since the opened screens load their data as the
		// logged-in user.
		Jobs.loginAs(Jobs.backend(), "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_mygroup).performClick();
		((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(2);
		// The square's list is looked up only after the pager is moved to page index 2.
		final ListView square = (ListView) tabs.findViewById(R.id.lv_curriculum);
		Jobs.waitFor(() -> Jobs.rows(square) == 2);
		// Each call pops one queued Intent, so this empty loop drains whatever the tab screen
		// started while opening; later reads then see only the clicks made below.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		// Adapter positions count the list's header views, so position getHeaderViewsCount() is
		// the first course; its row view is built directly so a child inside it can be clicked.
		View free = square.getAdapter().getView(square.getHeaderViewsCount(), null, square);
		free.findViewById(R.id.iv_icon).performClick();
		// This Intent is read from the application's shadow, not the tab activity's.
		Intent centre = shadowOf(tabs.getApplication()).getNextStartedActivity();
		assertEquals(TeacherCenter.class.getName(), centre.getComponent().getClassName());
		assertEquals("3", centre.getStringExtra("id"));
		// Position 0 is taken by a header, so clicking it must start nothing.
		square.performItemClick(null, 0, 0);
		assertNull(shadowOf(tabs).getNextStartedActivity());
		// With one header view, for example, position 2 is the second course; its Intent carries
		// the whole CurriculumInfo under "intent_curriculumInfo".
		square.performItemClick(null, square.getHeaderViewsCount() + 1, 0);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals("高一数学函数专题", ((CurriculumInfo) open.getSerializableExtra("intent_curriculumInfo")).getTitle());

		// Without extras, MyCurriculumActivity lists the logged-in teacher's own courses.
		MyCurriculumActivity mine = Jobs.open(MyCurriculumActivity.class, null);
		final ListView own = (ListView) mine.findViewById(R.id.lv_curriculum);
		Jobs.waitFor(() -> Jobs.rows(own) == 1);
		own.performItemClick(null, own.getHeaderViewsCount(), 0);
		final CurriculumDetailActivity detail = Jobs.open(CurriculumDetailActivity.class, shadowOf(mine).getNextStartedActivity());
		// tv_count shows enrolled over the upper limit, "2/20" for this course, which matches the
		// two rows expected in the enrolment list below.
		Jobs.waitFor(() -> "2/20".equals(((TextView) detail.findViewById(R.id.tv_count)).getText().toString()));
		// The modify button shows on a course that belongs to the logged-in teacher.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_modifyCurriculum).getVisibility());
		detail.findViewById(R.id.ll_studentsHeadImg).performClick();
		EntryFormActivity entries = Jobs.open(EntryFormActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView students = (ListView) entries.findViewById(R.id.lv_studentList);
		assertEquals(2, Jobs.rows(students));

		// With "id" and "name" extras the same activity lists that user's enrolled courses and
		// puts the name into its title.
		MyCurriculumActivity his = Jobs.open(MyCurriculumActivity.class, new Intent().putExtra("id", "10").putExtra("name", "张小明"));
		final ListView enrolled = (ListView) his.findViewById(R.id.lv_curriculum);
		Jobs.waitFor(() -> Jobs.rows(enrolled) == 2);
		assertEquals("张小明报名的课程", ((TextView) his.findViewById(R.id.tv_activityTitle)).getText().toString());
	}

	@Test
	public void addThenModifyWithChecksDateAndPhotos() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		AddCurriculumActivity add = Jobs.open(AddCurriculumActivity.class, null);
		// AddCurriculumActivity shows a dialog as it opens; its single button closes it before the
		// form is used.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_single).performClick();
		// Each submit reports only the first failing check as a toast, in this order: empty title,
		// then teaching type, then date, then class hours.
		add.findViewById(R.id.btn_submitCurriculum).performClick();
		assertEquals(add.getString(R.string.toast_empty_currTitle), Jobs.toast());
		type(add, R.id.et_title, "暑期物理班");
		type(add, R.id.et_price, "99.5");
		add.findViewById(R.id.btn_submitCurriculum).performClick();
		assertEquals(add.getString(R.string.toast_empty_currtype), Jobs.toast());
		// rb_outLine selects offline teaching, which is why a place is typed next; the stored
		// teachType later reads "线下".
		add.findViewById(R.id.rb_outLine).performClick();
		type(add, R.id.et_place, "北京市朝阳区");
		add.findViewById(R.id.btn_submitCurriculum).performClick();
		assertEquals(add.getString(R.string.toast_empty_currDate), Jobs.toast());

		add.findViewById(R.id.tv_date).performClick();
		// The date dialog has month and day NumberPickers; month 7 and day 5 are written after the
		// year as "-07-05" once btnSure is clicked.
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.wv_date_month)).setValue(7);
		((NumberPicker) date.findViewById(R.id.wv_date_day)).setValue(5);
		date.findViewById(R.id.btnSure).performClick();
		assertTrue(((TextView) add.findViewById(R.id.tv_date)).getText().toString().endsWith("-07-05"));
		type(add, R.id.et_time, "每天下午");
		// Zero class hours fails with toast_classHour; the value 10 passes that check.
		type(add, R.id.et_classHour, "0");
		add.findViewById(R.id.btn_submitCurriculum).performClick();
		assertEquals(add.getString(R.string.toast_classHour), Jobs.toast());
		type(add, R.id.et_classHour, "10");
		type(add, R.id.et_toplimit, "30");
		type(add, R.id.et_description, "暑期物理提高");

		android.widget.GridView photos = (android.widget.GridView) add.findViewById(R.id.gridView);
		// Grid position 0 opens the photo source dialog, and Jobs.answerGallery then returns one
		// picked picture to the form.
		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_photo).performClick();
		Jobs.answerGallery(add);
		// The own course list is opened while the add form is still alive, so the send below can
		// be checked against screens that are already open.
		final MyCurriculumActivity mine = Jobs.open(MyCurriculumActivity.class, null);
		final ListView own = (ListView) mine.findViewById(R.id.lv_curriculum);
		Jobs.waitFor(() -> Jobs.rows(own) == 1);
		// A course's detail stays open while the new course is sent.
		own.performItemClick(null, own.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(mine).getNextStartedActivity();
		final String shown = ((CurriculumInfo) opened.getSerializableExtra("intent_curriculumInfo")).getTitle();
		// The detail is built with a controller so the test can pause, stop and destroy it after
		// the send.
		ActivityController<CurriculumDetailActivity> detail = Robolectric.buildActivity(CurriculumDetailActivity.class, opened).setup();
		final TextView title = (TextView) detail.get().findViewById(R.id.tv_title);
		Jobs.waitFor(() -> shown.equals(title.getText().toString()));
		add.findViewById(R.id.btn_submitCurriculum).performClick();
		final JSONArray courses = backend.table("courses");
		// The backend starts with two courses here, so the new one is appended at index 2.
		Jobs.waitFor(() -> courses.size() == 3);
		JSONObject added = courses.getJSONObject(2);
		assertEquals("暑期物理班", added.getString("title"));
		assertEquals("线下", added.getString("teachType"));
		assertEquals(1, added.getJSONArray("pics").size());
		// After the send the add form finishes, and the course list then shows a dialog whose
		// single button offers sharing.
		Jobs.waitFor(add::isFinishing);
		// The course list offers to share the new course.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_single) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_single).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.talroza.teacher.views.ShareDialog);
		// The own list reloads to two rows, while the open detail keeps the title of the course it
		// was opened for.
		Jobs.waitFor(() -> Jobs.rows(own) == 2);
		assertEquals(shown, title.getText().toString());
		detail.get().onBackPressed();
		// After the detail is torn down, no CurriculumDetailActivity.BroadCast may still be
		// registered for "action_refresh_mycurriculum", so the detail has to unregister its
		// receiver on the way out.
		detail.pause().stop().destroy();
		for (android.content.BroadcastReceiver left : shadowOf(add.getApplication()).getReceiversForIntent(new Intent("action_refresh_mycurriculum"))) {
			assertFalse(left instanceof CurriculumDetailActivity.BroadCast);
		}

		// The backend record is turned into the JSON shape the app reads and parsed by fastjson
		// into the CurriculumInfo that puts the form into modify mode.
		CurriculumInfo course = com.alibaba.fastjson.JSON.parseObject(CourseApiView.of(backend, added), CurriculumInfo.class);
		AddCurriculumActivity modify = Jobs.open(AddCurriculumActivity.class, new Intent().putExtra("intent_curriculumInfo", course));
		assertEquals("暑期物理班", ((EditText) modify.findViewById(R.id.et_title)).getText().toString());
		// Its place and time show, filled in, and can be changed.
		final EditText place = (EditText) modify.findViewById(R.id.et_place);
		final EditText time = (EditText) modify.findViewById(R.id.et_time);
		// Place and time are filled from the course and must each fit on one line.
		Jobs.waitFor(() -> Jobs.showsOnOneLine(place) && Jobs.showsOnOneLine(time));
		assertEquals("每天下午", time.getText().toString());
		type(modify, R.id.et_title, "暑期物理提高班");
		type(modify, R.id.et_time, "每周六上午");
		modify.findViewById(R.id.btn_submitCurriculum).performClick();
		// The modify request updates the same backend object held in added, so its fields are read
		// again; "plans" holds the time field, and the picture count stays at 1 because no picture
		// was added.
		Jobs.waitFor(() -> "暑期物理提高班".equals(added.getString("title")));
		assertEquals("每周六上午", added.getString("plans"));
		assertEquals(1, added.getJSONArray("pics").size());
	}
}
