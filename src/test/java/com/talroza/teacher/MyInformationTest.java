/*
 * Job tests of the profile screen. The main test edits name, gender and school through the screens
 * the profile starts and shows the changes after a pause and resume. Back then asks before
 * leaving, and the positive answer saves to the backend and to the stored user. The others check
 * that an unchanged screen closes without asking, that a teacher with an empty gender still opens,
 * and that saving without a subject is refused.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.ChooseSchoolActivity;
import com.talroza.teacher.activitys.EditContentActivity;
import com.talroza.teacher.activitys.MyInformationActivity;
import com.talroza.teacher.activitys.SingleChoiceActivity;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import backend.Backend;

/** My information shows the profile, its editors change it, save keeps it, leaving asks first. */
@RunWith(AppRunner.class)
public class MyInformationTest {

	private static String text(MyInformationActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void editSaveAndAskBeforeLeaving() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// Kept as a controller rather than built with Jobs.open, so the test can pause and resume
		// it later.
		ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class).setup();
		MyInformationActivity info = screen.get();
		assertEquals("王老师", text(info, R.id.tv_name));
		assertEquals("女", text(info, R.id.tv_gender));
		assertEquals("数学", text(info, R.id.tv_category));

		info.findViewById(R.id.btn_name).performClick();
		EditContentActivity name = Jobs.open(EditContentActivity.class, shadowOf(info).getNextStartedActivity());
		((EditText) name.findViewById(R.id.et_content)).setText("王芳");
		// The editor's right header button confirms the new name.
		name.findViewById(R.id.btn_headerRight).performClick();

		info.findViewById(R.id.btn_gender).performClick();
		// The click below picks the second choice at position 1, which then shows as 男 and is
		// stored as "m".
		SingleChoiceActivity gender = Jobs.open(SingleChoiceActivity.class, shadowOf(info).getNextStartedActivity());
		((ListView) gender.findViewById(R.id.listView)).performItemClick(null, 1, 1);

		info.findViewById(R.id.btn_college).performClick();
		// The school chooser is opened only once the file at SCHOOLDBPATH exists.
		Jobs.waitFor(() -> new File(AppConfig.SCHOOLDBPATH).isFile());
		ChooseSchoolActivity school = Jobs.open(ChooseSchoolActivity.class, shadowOf(info).getNextStartedActivity());
		((EditText) school.findViewById(R.id.et_school)).setText("复旦");
		ListView schools = (ListView) school.findViewById(R.id.listView);
		// Typing 复旦 filters the list, so its first row is 复旦大学.
		assertEquals("复旦大学", ((TextView) schools.getAdapter().getView(0, null, schools)).getText().toString());
		schools.performItemClick(null, 0, 0);

		// Pausing and resuming, as happens on coming back from the editors, brings the edited
		// values onto the screen.
		screen.pause().resume();
		assertEquals("王芳", text(info, R.id.tv_name));
		assertEquals("男", text(info, R.id.tv_gender));
		assertEquals("复旦大学", text(info, R.id.tv_college));

		info.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The positive button saves. The backend is updated from a request, hence the waits on the
		// stored row.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		JSONObject stored = backend.find("users", "username", "teacher");
		Jobs.waitFor(() -> "王芳".equals(stored.getString("alias")));
		// Gender is stored as the code "m" while the screen shows 男.
		assertEquals("m", stored.getString("gender"));
		assertEquals("复旦大学", stored.getString("college"));
		// The stored "userInfo" JSON is rewritten only after the save, so the test waits for it
		// before reading the alias back.
		Jobs.waitFor(() -> AppContext.get("userInfo", "").contains("复旦大学"));
		assertEquals("王芳", AppContext.getUserInfo().getAlias());
	}

	@Test
	public void leavesAtOnceWithoutChanges() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		MyInformationActivity info = Jobs.open(MyInformationActivity.class, null);
		info.onBackPressed();
		// With nothing changed, back finishes at once and no alert dialog is ever built.
		assertTrue(info.isFinishing());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void opensForATeacherRegisteredByPassword() throws Exception {
		Backend backend = Jobs.backend();
		JSONObject user = backend.find("users", "username", "halfway");
		// The seeded halfway teacher has an empty gender string, and the profile must still open
		// with it.
		assertEquals("", user.getString("gender"));
		Jobs.loginAs(backend, "halfway");
		MyInformationActivity info = Jobs.open(MyInformationActivity.class, new Intent());
		assertEquals("赵老师", text(info, R.id.tv_name));
	}

	@Test
	public void saveAsksForASubjectFirst() throws Exception {
		Backend backend = Jobs.backend();
		JSONObject user = backend.find("users", "username", "halfway");
		user.put("city", "杭州");
		Jobs.loginAs(backend, "halfway");
		MyInformationActivity info = Jobs.open(MyInformationActivity.class, new Intent());
		// City is filled in but no subject is set, so saving is refused with toast_empty_subject.
		info.findViewById(R.id.btn_headerRight).performClick();
		assertEquals(info.getString(R.string.toast_empty_subject), Jobs.toast());
	}
}
