/*
 * Drives the registration form and then the profile form, clicking submit after each change and
 * asserting which toast the checks raise. Missing fields are reported one at a time in a fixed
 * order. The registration test ends on a reply from the backend. The profile test stops at the
 * subject check, and it asserts that no further screen was started.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Registration's checks: each missing field is named in order, and nothing is sent until all are there. */
@RunWith(AppRunner.class)
public class RegisterValidationTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the backend that Jobs.backend prepares;
		// the returned value is not needed here.
		Jobs.backend();
	}

	@Test
	public void passwordsMustMatch() throws Exception {
		LoginAndRegisterActivity login = Jobs.open(LoginAndRegisterActivity.class, null);
		// Clicked first to put the form into its register state, where the second password field
		// also takes part in the checks.
		login.findViewById(R.id.btn_loginOrRegister).performClick();
		((EditText) login.findViewById(R.id.et_account)).setText("someone");
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_loginRegister).performClick();
		// The account and the first password are filled and the second password is empty, so the
		// empty-second-password toast is the first to show.
		assertEquals(login.getString(R.string.toast_empty_password2), Jobs.toast());
		((EditText) login.findViewById(R.id.et_password2)).setText("abc124");
		login.findViewById(R.id.btn_loginRegister).performClick();
		// The two passwords are abc123 and abc124, which differ only in the last digit, so the
		// mismatch toast comes next.
		assertEquals(login.getString(R.string.toast_password_unlike), Jobs.toast());
		((EditText) login.findViewById(R.id.et_account)).setText("teacher");
		((EditText) login.findViewById(R.id.et_password2)).setText("abc123");
		login.findViewById(R.id.btn_loginRegister).performClick();
		// All fields now pass the local checks, so the request goes out; the account teacher
		// already exists in the backend, so the test waits for the backend's rejection text.
		Jobs.waitFor(() -> "该账号已被注册".equals(Jobs.toast()));
	}

	@Test
	public void profileFieldsAreCheckedInOrder() throws Exception {
		// The account and password extras come in as if handed on from the register step.
		EditInformationActivity edit = Jobs.open(EditInformationActivity.class,
				new Intent().putExtra("intent_account", "someone").putExtra("intent_password", "abc123"));
		edit.findViewById(R.id.btn_headerRight).performClick();
		// No head icon has been picked yet, so the head icon check fails before any of the others.
		assertEquals(edit.getString(R.string.toast_empty_headicon), Jobs.toast());
		edit.findViewById(R.id.layout_head).performClick();
		// The picker button in the head dialog starts an activity for a result; the first result
		// below answers it with a picked image.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickerPicture).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///tmp/picked.jpg")));
		// The second result answers the crop screen that the picked image leads to, and its path
		// extra names the cropped file.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("path", "/tmp/cropped.jpg"));
		// Drains the remaining started intents so that the final assertNull only sees what the
		// later clicks start.
		while (shadowOf(edit).getNextStartedActivity() != null) {
			// the picker and the crop screen
		}
		edit.findViewById(R.id.btn_headerRight).performClick();
		// With the head icon set, the name is the next field to be checked.
		assertEquals(edit.getString(R.string.toast_empty_name), Jobs.toast());
		((EditText) edit.findViewById(R.id.et_userName)).setText("钱老师");
		edit.findViewById(R.id.btn_headerRight).performClick();
		assertEquals(edit.getString(R.string.toast_empty_city), Jobs.toast());
		((android.widget.TextView) edit.findViewById(R.id.tv_city)).setText("北京");
		edit.findViewById(R.id.btn_headerRight).performClick();
		// The city is now set, so the order head icon, name, city leads to the subject.
		assertEquals(edit.getString(R.string.toast_empty_subject), Jobs.toast());
		// The subject is still missing, so submitting has started no activity.
		assertNull(shadowOf(edit).getNextStartedActivity());
	}
}
