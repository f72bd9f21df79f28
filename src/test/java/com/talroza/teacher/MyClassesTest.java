/*
 * Three job tests of the class screens against the seeded backend. The first waits for the two
 * classes and praises the latest blackboard twice: the first praise counts, and the repeat is
 * refused. It then opens a class, checks its homework and students, and assigns intelligent
 * homework, which must lead the homework list. The other two grow the seed data past one page of
 * 20. They check that scrolling to the end loads the rest and that, after assigning or pulling to
 * refresh, paging starts over from the first page.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.AssignTopicActivity;
import com.talroza.teacher.activitys.MyClassActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.views.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * The class list with the latest blackboard and its praise, a class's homework and
 * students, and assigning intelligent homework that the homework list then shows, paging on after it.
 */
@RunWith(AppRunner.class)
public class MyClassesTest {

	@Test
	public void classesBlackboardPraiseHomeworkStudentsAndAssign() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		final ListView classes = (ListView) tabs.findViewById(R.id.lv_myclass);
		Jobs.waitFor(() -> Jobs.rows(classes) == 2);
		// The blackboard text is shown as stored, emoticon marker included.
		assertEquals("今天讲了函数的单调性[):]", ((TextView) tabs.findViewById(R.id.tv_text)).getText().toString());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_prompt_b).getVisibility());
		TextView praises = (TextView) tabs.findViewById(R.id.tv_praiseCount);
		assertEquals("1", praises.getText().toString());
		tabs.findViewById(R.id.btn_praise).performClick();
		// The count rises at once on the tap, before the backend has answered.
		assertEquals("2", praises.getText().toString());
		JSONObject board = backend.find("blackboards", "id", 1);
		// The board row is read live from the backend, so the wait ends once the backend has
		// stored the second praise.
		Jobs.waitFor(() -> board.getJSONArray("praises").size() == 2);
		tabs.findViewById(R.id.btn_praise).performClick();
		// A second praise is refused with a toast and leaves the count at 2.
		assertEquals(tabs.getString(R.string.toast_already_praise), Jobs.toast());
		assertEquals("2", praises.getText().toString());

		while (shadowOf(tabs).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		// Position 2 opens the first class; the positions before it are header views.
		classes.performItemClick(null, 2, 0);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		ClassInfo first = (ClassInfo) open.getSerializableExtra("intent_classinfo");
		assertEquals("高一(1)班", first.getName());
		MyClassActivity screen = Jobs.open(MyClassActivity.class, open);
		final ListView homework = (ListView) screen.findViewById(R.id.lv_homeWork);
		Jobs.waitFor(() -> Jobs.rows(homework) == 1);
		View row = homework.getAdapter().getView(1, null, homework);
		assertEquals("函数单元练习", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
		assertEquals("2/3", ((TextView) row.findViewById(R.id.tv_percentage)).getText().toString());

		screen.findViewById(R.id.btn_student).performClick();
		final ListView students = (ListView) screen.findViewById(R.id.lv_studentList);
		Jobs.waitFor(() -> Jobs.rows(students) == 3);
		// The 6 dp spacer above the students takes no taps.
		assertFalse(students.getAdapter().isEnabled(1));
		// With a header at 0 and the spacer at 1, position 3 is the second student.
		students.performItemClick(null, 3, 0);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(StudentPersonalActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("李小红", ((UserInfo) profile.getSerializableExtra("intent_userinfo")).getAlias());

		// Switching back to the homework list first means the list watched after assigning is the
		// one on screen.
		screen.findViewById(R.id.btn_work).performClick();
		screen.findViewById(R.id.btn_assignHomework).performClick();
		AssignTopicActivity assign = Jobs.open(AssignTopicActivity.class, shadowOf(screen).getNextStartedActivity());
		assign.findViewById(R.id.lyt_assign_smart).performClick();
		// The toast gives how many students got the homework, three for this class.
		Jobs.waitFor(() -> "作业已布置给3名学生".equals(Jobs.toast()));
		// The still-open class screen reloads its list, and the new homework must be its first
		// data row.
		Jobs.waitFor(() -> Jobs.rows(homework) == 2);
		assertEquals("智能作业", ((TextView) homework.getAdapter().getView(1, null, homework).findViewById(R.id.tv_des)).getText().toString());
	}

	/** Scrolls the list to its last row and lets it settle there, as a user's fling ends. */
	static void scrollToEnd(final ListView list) throws Exception {
		// setSelection jumps straight to the last position. The wait lets layout place that row as
		// the last one visible.
		list.setSelection(list.getCount() - 1);
		// Once that row is laid out, the next line reports an idle scroll state straight to the
		// RefreshListView, as a finished fling would.
		Jobs.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void homeworkPagesOnAfterAssigning() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		JSONObject seeded = backend.find("homeworks", "id", 1);
		// Copies of homework 1 with ids 2 to 25 make 25 in all: a first page of 20, then 5 more.
		for (int i = 2; i <= 25; i++) {
			JSONObject copy = (JSONObject) seeded.clone();
			copy.put("id", i);
			backend.table("homeworks").add(copy);
		}
		ClassInfo first = new ClassInfo();
		first.setId(1);
		MyClassActivity screen = Jobs.open(MyClassActivity.class, new Intent().putExtra("intent_classinfo", first));
		final ListView homework = (ListView) screen.findViewById(R.id.lv_homeWork);
		Jobs.waitFor(() -> Jobs.rows(homework) == 20);
		scrollToEnd(homework);
		Jobs.waitFor(() -> Jobs.rows(homework) == 25);
		// A further scroll with all 25 loaded leaves the list at its end before assigning.
		scrollToEnd(homework);

		screen.findViewById(R.id.btn_assignHomework).performClick();
		Jobs.open(AssignTopicActivity.class, shadowOf(screen).getNextStartedActivity()).findViewById(R.id.lyt_assign_smart).performClick();
		// Assigning reloads from the first page, so the list drops back to 20 of the now 26
		// homeworks.
		Jobs.waitFor(() -> Jobs.rows(homework) == 20);
		scrollToEnd(homework);
		// Paging must go on after the reload: one more scroll brings the remaining 6, for 26.
		Jobs.waitFor(() -> Jobs.rows(homework) == 26);
	}

	@Test
	public void studentsPageOnAfterRefresh() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		JSONObject seeded = backend.find("users", "id", 10);
		// Twenty copies of student 10, ids 100 to 119, join class 1 alongside its three seeded
		// students, for 23 in all: 20 on the first page and 3 on the next.
		for (int i = 100; i < 120; i++) {
			JSONObject copy = (JSONObject) seeded.clone();
			copy.put("id", i);
			backend.table("users").add(copy);
			backend.find("classes", "id", 1).getJSONArray("students").add(i);
		}
		ClassInfo first = new ClassInfo();
		first.setId(1);
		MyClassActivity screen = Jobs.open(MyClassActivity.class, new Intent().putExtra("intent_classinfo", first));
		screen.findViewById(R.id.btn_student).performClick();
		final ListView students = (ListView) screen.findViewById(R.id.lv_studentList);
		Jobs.waitFor(() -> Jobs.rows(students) == 20);
		scrollToEnd(students);
		Jobs.waitFor(() -> Jobs.rows(students) == 23);
		scrollToEnd(students);
		((RefreshListView) students).pull2RefreshManually();
		Jobs.waitFor(() -> Jobs.rows(students) == 20);
		scrollToEnd(students);
		Jobs.waitFor(() -> Jobs.rows(students) == 23);
	}
}
