/*
 * Registers a new account through the login screen, fills in its profile and checks both the
 * stored user and a later login. Each picker is opened from the intent that the edit screen
 * queued, driven there, and its result handed back through answer. The avatar goes from the
 * gallery to the crop, the city is found by search, subjects are chosen by checking rows 2 and 3,
 * and the organisation by filtering a list. The backend's users table is then read, and the
 * uploaded icon is fetched by its url.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.ChooseCategoryActivity;
import com.talroza.teacher.activitys.CropImageActivity;
import com.talroza.teacher.activitys.EditContentActivity;
import com.talroza.teacher.activitys.EditInformationActivity;
import com.talroza.teacher.activitys.LoginAndRegisterActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.choosecity.ChooseCtiyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/**
 * Register, crop an avatar from the gallery, pick city, subject and organisation,
 * reach the tabs; the new account then logs in with its password.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

	/** Hands the screen the result of the last screen it started, as that screen set it. */
	static void answer(EditInformationActivity edit, Activity from) {
		// Takes the next queued start-for-result intent, so each picker must be answered before
		// the next one is read; the result code and data are whatever the picker set.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void registerWithAvatarCitySubjectAndOrg() throws Exception {
		Backend backend = Jobs.backend();
		LoginAndRegisterActivity login = Jobs.open(LoginAndRegisterActivity.class, null);
		// Switches the shared screen to registering before the account and both passwords are
		// typed.
		login.findViewById(R.id.btn_loginOrRegister).performClick();
		((EditText) login.findViewById(R.id.et_account)).setText("newteacher");
		((EditText) login.findViewById(R.id.et_password)).setText("secret1");
		((EditText) login.findViewById(R.id.et_password2)).setText("secret1");
		login.findViewById(R.id.btn_loginRegister).performClick();
		final EditInformationActivity edit = Jobs.open(EditInformationActivity.class, Jobs.started(login));

		// Avatar: a gallery picture, cropped after a quarter turn.
		File picture = new File(AppConfig.DIR_CACHE_IMAGE, "portrait.jpg");
		picture.getParentFile().mkdirs();
		// Writes a 400x300 gallery picture, wider than it is tall, which the crop turns into a
		// square.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(picture));
		edit.findViewById(R.id.layout_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickerPicture).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		// peek leaves the crop intent queued, so answer can still take it later.
		CropImageActivity crop = Jobs.open(CropImageActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
		// Turns the picture a quarter turn before saving; the crop comes out square, 240 pixels on
		// a side.
		crop.findViewById(R.id.btn_crop_right).performClick();
		crop.findViewById(R.id.btn_headerRight).performClick();
		String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
		Bitmap croppedBitmap = BitmapFactory.decodeFile(cropped);
		assertEquals(croppedBitmap.getWidth(), croppedBitmap.getHeight());
		assertEquals(240, croppedBitmap.getWidth());
		answer(edit, crop);

		((EditText) edit.findViewById(R.id.et_userName)).setText("孙老师");

		edit.findViewById(R.id.tv_city).performClick();
		// Waits until the file at AppConfig.CITYDBPATH exists before the city screen is opened.
		Jobs.waitFor(() -> new File(AppConfig.CITYDBPATH).isFile());
		final ChooseCtiyActivity city = Jobs.open(ChooseCtiyActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
		((EditText) city.findViewById(R.id.search_edit)).setText("hang");
		final ListView cities = (ListView) city.findViewById(R.id.search_list);
		Jobs.waitFor(() -> cities.getAdapter().getCount() == 1);
		cities.performItemClick(null, 0, 0);
		answer(edit, city);

		edit.findViewById(R.id.tv_subject).performClick();
		ChooseCategoryActivity subject = Jobs.open(ChooseCategoryActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
		final ListView subjects = (ListView) subject.findViewById(R.id.lv_categorys);
		Jobs.waitFor(() -> subjects.getAdapter() != null);
		// Checks rows 2 and 3, and the stored subject ids are 2 and 3.
		subjects.setItemChecked(2, true);
		subjects.setItemChecked(3, true);
		subject.findViewById(R.id.btn_complete).performClick();
		answer(edit, subject);

		edit.findViewById(R.id.tv_org).performClick();
		EditContentActivity org = Jobs.open(EditContentActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
		final ListView orgs = (ListView) org.findViewById(R.id.listView);
		// Shows three organisations at first; typing narrows them to one, stored as orgId 2.
		Jobs.waitFor(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() == 3);
		((EditText) org.findViewById(R.id.et_content)).setText("学而");
		Jobs.waitFor(() -> orgs.getAdapter().getCount() == 1);
		orgs.performItemClick(null, 0, 0);
		answer(edit, org);

		// Drains the pickers' starts, so the intent read after saving is the one for the tabs.
		while (shadowOf(edit).getNextStartedActivity() != null) {
			// the pickers opened so far
		}
		edit.findViewById(R.id.btn_headerRight).performClick();
		assertEquals(TabstripActivity.class.getName(), Jobs.started(edit).getComponent().getClassName());

		JSONObject user = backend.find("users", "username", "newteacher");
		assertEquals("孙老师", user.getString("alias"));
		// Gender was never chosen, so it is stored as an empty string.
		assertEquals("", user.getString("gender"));
		assertEquals("浙江 杭州", user.getString("city"));
		assertEquals("[2, 3]", user.getJSONObject("forTeacher").getJSONArray("teachingCategorys")
				.toJavaList(com.talroza.teacher.bean.CategoryInfo.class).stream().map(c -> c.getId())
				.collect(java.util.stream.Collectors.toList()).toString());
		assertEquals(2, user.getIntValue("orgId"));
		InputStream icon = new URL(user.getString("icon")).openStream();
		Bitmap uploaded = BitmapFactory.decodeStream(icon);
		// The uploaded icon keeps the cropped width of 240.
		assertEquals(240, uploaded.getWidth());

		// The new credentials then log in straight to the tabs.
		LoginAndRegisterActivity again = Jobs.open(LoginAndRegisterActivity.class, null);
		((EditText) again.findViewById(R.id.et_account)).setText("newteacher");
		((EditText) again.findViewById(R.id.et_password)).setText("secret1");
		again.findViewById(R.id.btn_loginRegister).performClick();
		assertEquals(TabstripActivity.class.getName(), Jobs.started(again).getComponent().getClassName());
	}
}
