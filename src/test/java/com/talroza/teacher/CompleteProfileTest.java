/*
 * Completes the profile of the backend's half-registered user halfway and checks what the backend
 * then holds. The avatar goes through the picture picker, a JPEG written to the cache directory
 * and CropImageActivity, whose result RegisterTest.answer passes back. The city and subject
 * pickers are answered with receiveResult. After saving, the halfway record carries the city, the
 * subject and an icon URL under the backend's files path whose size matches the cropped file.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.CropImageActivity;
import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import backend.Backend;

/** Completing the profile sends it with the user's token, a new avatar as a file. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompleteProfileTest {

	@Test
	public void sendsProfileAndCroppedAvatar() throws Exception {
		Backend backend = Jobs.backend();
		JSONObject halfway = backend.find("users", "username", "halfway");
		// Round-tripping the record through JSON builds the UserInfo the screen expects. halfway
		// itself remains the backend's object and is read again after saving.
		UserInfo user = JSON.parseObject(JSON.toJSONString(halfway), UserInfo.class);
		EditInformationActivity edit = Jobs.open(EditInformationActivity.class,
				new Intent().putExtra("intent_userinfo", user));

		edit.findViewById(R.id.layout_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickerPicture).performClick();
		File photo = new File(edit.getCacheDir(), "photo.jpg");
		// A 300 by 200 bitmap saved as a JPEG at quality 90 gives the picker a real file to
		// return.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(photo));
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// peek leaves the crop intent queued, unlike get; the drain loop below clears it.
		CropImageActivity crop = Jobs.open(CropImageActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
		crop.findViewById(R.id.btn_headerRight).performClick();
		// The crop result carries the cropped file's path, kept to compare its size with the
		// upload.
		File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
		RegisterTest.answer(edit, crop);
		((EditText) edit.findViewById(R.id.et_userName)).setText("赵老师");
		edit.findViewById(R.id.tv_city).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("intent_cityName", "上海 上海"));
		edit.findViewById(R.id.tv_subject).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("intent_categorys_names", "物理").putExtra("intent_categorys", new int[] {4}));
		// Draining the started-activity queue leaves only what the save opens, so the next intent
		// read is the TabstripActivity one.
		while (shadowOf(edit).getNextStartedActivity() != null) {
			// the pickers opened so far
		}
		edit.findViewById(R.id.btn_headerRight).performClick();

		assertEquals(TabstripActivity.class.getName(), Jobs.started(edit).getComponent().getClassName());
		assertEquals("上海 上海", halfway.getString("city"));
		assertEquals("物理", halfway.getJSONObject("forTeacher").getJSONArray("teachingCategorys").getJSONObject(0).getString("name"));
		String icon = halfway.getString("icon");
		assertTrue(icon, icon.startsWith(backend.baseUrl() + "files/"));
		// An equal content length shows the uploaded icon is the cropped file, not the original
		// photo.
		assertEquals(cropped.length(), new URL(icon).openConnection().getContentLengthLong());
	}
}
