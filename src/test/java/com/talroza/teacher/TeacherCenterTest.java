/*
 * Covers another teacher's centre screen and the logged-in teacher's flowers. The first test opens
 * teacher 3's centre with the backend down and taps head, videos and blackboards on the failed
 * screen. It then opens the centre again with the backend up to check the loaded counts, the
 * course tab, the album with its big picture, and the video and blackboard lists. The second test
 * sets the flower flag in AppContext, opens MyFlowersActivity and follows a row to a web page.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.activitys.BlackboardListActivity;
import com.talroza.teacher.activitys.CurriculumDetailActivity;
import com.talroza.teacher.activitys.MyFlowersActivity;
import com.talroza.teacher.activitys.TeacherAlbum;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.TeacherVideoList;
import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** Another teacher's centre with its tabs, album, videos and blackboards; my flowers. */
@RunWith(AppRunner.class)
public class TeacherCenterTest {

	@Test
	public void centreTabsAlbumVideosAndBlackboards() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		backend.down = true;
		final TeacherCenter early = Jobs.open(TeacherCenter.class, new Intent().putExtra("id", "3"));
		Jobs.waitFor(() -> ((com.talroza.teacher.views.EmptyLayout) early.findViewById(R.id.emptyLayout)).getErrorState() == 1);
		// These taps on a screen that failed to load must not throw; nothing else is asserted
		// about them.
		early.findViewById(R.id.view_teacher_head).performClick();
		early.findViewById(R.id.lyt_teacher_video).performClick();
		early.findViewById(R.id.lyt_teacher_blackboards).performClick();
		backend.down = false;

		// A second screen for the same id is opened now that the backend answers.
		final TeacherCenter centre = Jobs.open(TeacherCenter.class, new Intent().putExtra("id", "3"));
		Jobs.waitFor(() -> "赵老师".equals(((TextView) centre.findViewById(R.id.tv_teacher_name)).getText().toString()));
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_video_count)).getText().toString());
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_blackboard_count)).getText().toString());
		// A teacher with no college gets the 还没有填写 text.
		assertEquals("还没有填写", ((TextView) centre.findViewById(R.id.tv_college)).getText().toString());
		// The course tab fills linearListView with one child per course, and here there is one.
		centre.findViewById(R.id.lyt_teacher_course).performClick();
		View courses = centre.findViewById(R.id.linearListView);
		assertEquals(1, ((android.view.ViewGroup) courses).getChildCount());
		((android.view.ViewGroup) courses).getChildAt(0).findViewById(R.id.lyt_course_detail).performClick();
		// The course detail is started through the application rather than the activity, so the
		// application's shadow is the one read.
		assertEquals(CurriculumDetailActivity.class.getName(), shadowOf(centre.getApplication()).getNextStartedActivity().getComponent().getClassName());

		centre.findViewById(R.id.view_teacher_head).performClick();
		TeacherAlbum album = (TeacherAlbum) Jobs.next(centre);
		// The album's first KEY_TEACHER_ALBUM entry must be the icon stored for user 3 in the
		// backend.
		assertEquals(backend.find("users", "id", 3).getString("icon"),
				album.getIntent().getStringArrayListExtra("KEY_TEACHER_ALBUM").get(0));
		((android.widget.GridView) album.findViewById(R.id.gv_album)).performItemClick(null, 0, 0);
		PicturesTest.tapToClose(Jobs.next(album));
		centre.findViewById(R.id.lyt_teacher_video).performClick();
		Intent videos = shadowOf(centre).getNextStartedActivity();
		assertEquals(TeacherVideoList.class.getName(), videos.getComponent().getClassName());
		// The video count is passed as an int extra and matches the 1 shown on the centre.
		assertEquals(1, videos.getIntExtra("KEY_TEACHER_VIDEO_COUNT", 0));
		centre.findViewById(R.id.lyt_teacher_blackboards).performClick();
		assertEquals(BlackboardListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myFlowers() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// The flag is set true before the screen opens so the test can see the screen clear it.
		AppContext.set("sp_get_flower", true);
		final MyFlowersActivity flowers = Jobs.open(MyFlowersActivity.class, null);
		assertFalse(AppContext.get("sp_get_flower", true));
		final ListView list = (ListView) flowers.findViewById(R.id.listView);
		Jobs.waitFor(() -> Jobs.rows(list) == 2);
		// Only the digits of the total are compared, so any text around the 12 doesn't matter.
		assertEquals("12", ((TextView) flowers.findViewById(R.id.tv_flowers)).getText().toString().replaceAll("\\D", ""));
		// The position skips the list's header views so that the click lands on the first flower
		// row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(flowers.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
	}
}
