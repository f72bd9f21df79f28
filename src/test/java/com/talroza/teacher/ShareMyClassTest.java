/*
 * Checks that the share screen shows the teacher number. A long press copies the number to the
 * clipboard with a toast, and sharing to friends through the share dialog records one ShareSDK
 * entry whose url points at the teacher page.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.talroza.teacher.activitys.ShareMyClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

/** The teacher number, copied on a long press and shared through the share dialog. */
@RunWith(AppRunner.class)
public class ShareMyClassTest {

	@Test
	public void numberCopyAndShare() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// Reset so that the single entry counted below comes from this share.
		ShareSDK.reset();
		ShareMyClassActivity share = Jobs.open(ShareMyClassActivity.class, null);
		TextView number = (TextView) share.findViewById(R.id.tv_teacherNumber);
		assertEquals("100001", number.getText().toString());
		number.performLongClick();
		// The clipboard holds exactly the displayed number after the long press.
		assertEquals("100001", ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制教学班编号", Jobs.toast());
		share.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_friends).performClick();
		// The share happens asynchronously, so the test waits for the entry before reading its
		// url.
		Jobs.waitFor(() -> ShareSDK.sharedParams.size() == 1);
		assertEquals("http://share.example/teacher?id=1", ShareSDK.sharedParams.get(0).url);
	}
}
