/*
 * Drives ActivateActivity's header-right button three times. With an empty field it expects the
 * empty-code toast. With WRONG it waits for the refusal toast. With the accepted code it expects
 * TabstripActivity to start with intent_open_myinfo true, and the stored user's role to be 3.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talroza.teacher.activitys.ActivateActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The activation code makes the account a teacher; a wrong one is refused. */
@RunWith(AppRunner.class)
public class ActivateTest {

	@Test
	public void wrongThenRightCode() throws Exception {
		Jobs.loginAs(Jobs.backend(), "newbie");
		ActivateActivity screen = Jobs.open(ActivateActivity.class, null);
		screen.findViewById(R.id.btn_headerRight).performClick();
		assertEquals(screen.getString(R.string.toast_empty_activationCode), Jobs.toast());
		EditText code = (EditText) screen.findViewById(R.id.et_activationCode);
		code.setText("WRONG");
		screen.findViewById(R.id.btn_headerRight).performClick();
		// The refusal is waited for rather than asserted at once, unlike the toast for the empty
		// field.
		Jobs.waitFor(() -> "激活码无效".equals(Jobs.toast()));
		code.setText("ACT2026");
		screen.findViewById(R.id.btn_headerRight).performClick();
		Intent tabs = Jobs.started(screen);
		assertEquals(TabstripActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue(tabs.getBooleanExtra("intent_open_myinfo", false));
		assertEquals(3, AppContext.getUserInfo().getRole());
	}
}
