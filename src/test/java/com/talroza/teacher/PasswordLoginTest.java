/*
 * Logs in through the login screen with a typed account and password, then checks where the app
 * goes next and what it keeps. Each test starts from the backend that Jobs.backend sets up. The
 * helper login fills both fields, taps the shared login/register button and returns the intent the
 * screen started. The tests show that profile state picks the target screen before role does, and
 * that a refused attempt stores no user and leaves the screen open.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talroza.teacher.activitys.ActivateActivity;
import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Password login routes by role and profile; wrong passwords and empty fields are refused. */
@RunWith(AppRunner.class)
public class PasswordLoginTest {

	@Before
	public void setUp() throws Exception {
		Jobs.backend();
	}

	/**
	 * Opens a new login screen on every call, so one test can log in several accounts without text
	 * left over in the fields.
	 */
	private Intent login(String account, String password) throws Exception {
		LoginAndRegisterActivity screen = Jobs.open(LoginAndRegisterActivity.class, null);
		((EditText) screen.findViewById(R.id.et_account)).setText(account);
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		screen.findViewById(R.id.btn_loginRegister).performClick();
		return Jobs.started(screen);
	}

	@Test
	public void completeTeacherReachesTabs() throws Exception {
		// Only an account with a complete profile reaches the tabs, and its alias and token are
		// then readable from AppContext.
		assertEquals(TabstripActivity.class.getName(), login("teacher", "123456").getComponent().getClassName());
		assertEquals("王老师", AppContext.getUserInfo().getAlias());
		assertEquals("t0ken1", AppContext.getUserInfo().getToken());
	}

	@Test
	public void routesByProfileBeforeRole() throws Exception {
		// "newbie" is sent to activation and "halfway" to profile editing, which gets the user
		// object under "intent_userinfo".
		assertEquals(ActivateActivity.class.getName(), login("newbie", "123456").getComponent().getClassName());
		Intent edit = login("halfway", "123456");
		assertEquals(EditInformationActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("赵老师", ((UserInfo) edit.getSerializableExtra("intent_userinfo")).getAlias());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsShowToasts() throws Exception {
		final LoginAndRegisterActivity screen = Jobs.open(LoginAndRegisterActivity.class, null);
		((EditText) screen.findViewById(R.id.et_account)).setText("teacher");
		screen.findViewById(R.id.btn_loginRegister).performClick();
		// With the password empty, the toast is checked straight after the click.
		assertEquals(screen.getString(R.string.toast_empty_password), Jobs.toast());
		((EditText) screen.findViewById(R.id.et_password)).setText("654321");
		screen.findViewById(R.id.btn_loginRegister).performClick();
		// After a wrong password the error toast has to be waited for.
		Jobs.waitFor(() -> "账号或密码错误".equals(Jobs.toast()));
		assertNull(AppContext.getUserInfo());
		assertTrue(!screen.isFinishing());
	}
}
