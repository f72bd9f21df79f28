/*
 * Covers publishing a blackboard from the tab screen's "+" dialog: the editor's checks on content
 * and tag, picking one picture, the square switch, then choosing a testing centre by search and a
 * question for it, or skipping the centre. Both tests go through the edit helper, which opens the
 * editor in a set order and waits for its four tags. The editor starts the centre chooser for a
 * result and the chooser starts the question screen the same way, each passing its choices on as
 * Intent extras. The static AppConfig.IMAGE_NUM_LEFT is shared between the tests, and the second
 * test sets it to 0 before it opens the editor.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.BlackboardEditActivity;
import com.talroza.teacher.activitys.ChooseTestingCentreActivity;
import com.talroza.teacher.activitys.QuestionForBlackboard;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

/**
 * Publishing a blackboard from the "+" dialog: one tag, text, a picture, to the square, a
 * testing centre found by search and a question for it; or skipping the centre.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishBlackboardTest {

	/**
	 * Clicks the "+" button, picks the blackboard entry in the dialog, checks that the started
	 * Intent targets BlackboardEditActivity, opens it, and waits until its flow layout holds four
	 * tag views.
	 */
	private static BlackboardEditActivity edit(TabstripActivity tabs) throws Exception {
		tabs.findViewById(R.id.btn_transcribe_video).performClick();
		Jobs.waitFor(() -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_post_blackboard).performClick();
		// The editor's Intent is read from the application's shadow rather than the tab
		// activity's.
		Intent open = shadowOf(tabs.getApplication()).getNextStartedActivity();
		assertEquals(BlackboardEditActivity.class.getName(), open.getComponent().getClassName());
		final BlackboardEditActivity edit = Jobs.open(BlackboardEditActivity.class, open);
		Jobs.waitFor(() -> ((ViewGroup) edit.findViewById(R.id.flowlayout)).getChildCount() == 4);
		return edit;
	}

	@Test
	public void publishWithPictureAndQuestion() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		BlackboardEditActivity edit = edit(tabs);
		ViewGroup tags = (ViewGroup) edit.findViewById(R.id.flowlayout);

		// The editor checks empty content before it checks the tag, so each submit yields only one
		// of these toasts.
		edit.findViewById(R.id.btn_next).performClick();
		assertEquals("怎么能没内容呢", Jobs.toast());
		((EditText) edit.findViewById(R.id.et_post_content)).setText("数列求和的三种方法");
		edit.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择一个标签", Jobs.toast());
		// Two tags are clicked, yet only "解题方法" is sent under "tags", so a single tag stays
		// selected.
		tags.getChildAt(0).performClick();
		tags.getChildAt(1).performClick();

		GridView pictures = (GridView) edit.findViewById(R.id.gridView);
		edit.findViewById(R.id.btn_takePhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_photo).performClick();
		// Choosing the phone gallery leaves AppConfig.IMAGE_NUM_LEFT at 6 before a picture is
		// returned.
		assertEquals(6, AppConfig.IMAGE_NUM_LEFT);
		java.io.File picked = Jobs.answerGallery(edit);
		assertEquals(1, pictures.getAdapter().getCount());
		// This switch turns on posting to the square, which is sent as to_square "1".
		edit.findViewById(R.id.btn_isSynchronization).performClick();

		edit.findViewById(R.id.btn_next).performClick();
		// The editor starts the centre chooser for a result, so the Intent comes from the result
		// queue.
		Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("解题方法", next.getStringExtra("tags"));
		assertEquals("1", next.getStringExtra("to_square"));
		final ChooseTestingCentreActivity centres = Jobs.open(ChooseTestingCentreActivity.class, next);
		// The chooser shows a dialog on entry; its title and both buttons must each fit on one
		// line, and its content must not be empty.
		Dialog firstTime = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.tv_title, R.id.btn_dialog_left, R.id.btn_dialog_right}) {
			final TextView text = (TextView) firstTime.findViewById(id);
			Jobs.waitFor(() -> Jobs.showsOnOneLine(text));
		}
		assertTrue(((TextView) firstTime.findViewById(R.id.tv_content)).getText().length() > 0);
		firstTime.findViewById(R.id.btn_dialog_right).performClick();
		assertFalse(firstTime.isShowing());
		final ListView results = (ListView) centres.findViewById(R.id.listView);
		((EditText) centres.findViewById(R.id.et_school)).setText("数列");
		Jobs.waitFor(() -> "搜索结果".equals(((TextView) centres.findViewById(R.id.tv_title)).getText().toString())
				&& Jobs.rows(results) == 1);
		results.performItemClick(null, results.getHeaderViewsCount(), 0);
		// Picking the centre starts the question screen for a result, with the typed search text
		// as "key".
		Intent question = shadowOf(centres).getNextStartedActivityForResult().intent;
		assertEquals("数列", question.getStringExtra("key"));

		final QuestionForBlackboard choose = Jobs.open(QuestionForBlackboard.class, question);
		Jobs.waitFor(() -> choose.findViewById(R.id.txt_question_content) != null);
		assertEquals("等差数列1,3,5,…的第10项是", ((TextView) choose.findViewById(R.id.txt_question_content)).getText().toString());
		// The image temp folder is emptied and removed before publishing, so the upload cannot
		// rely on a copy kept there.
		com.talroza.teacher.utils.FileUtil.clearFileWithPath(AppConfig.DIR_CACHE_IMAGE_TEMP);
		assertTrue(new java.io.File(AppConfig.DIR_CACHE_IMAGE_TEMP).delete());
		choose.findViewById(R.id.btn_publish).performClick();
		final JSONArray boards = backend.table("blackboards");
		// The backend holds two blackboards before this, so the new one is index 2, carrying the
		// chosen question's id 4 and toSquare 1.
		Jobs.waitFor(() -> boards.size() == 3);
		JSONObject published = boards.getJSONObject(2);
		assertEquals("数列求和的三种方法", published.getString("content"));
		assertEquals(4, published.getIntValue("questionId"));
		assertEquals(1, published.getIntValue("toSquare"));
		assertEquals(1, published.getJSONArray("pics").size());
		// The uploaded picture's Content-Length must equal the picked file's length, showing that
		// the same bytes were sent.
		assertEquals(picked.length(), new java.net.URL(published.getJSONArray("pics").getString(0)).openConnection().getContentLengthLong());
		Jobs.waitFor(choose::isFinishing);
		// One publish finishes both the question screen and the editor.
		assertTrue(edit.isFinishing());
	}

	@Test
	public void skipTheCentreAndKeepOffTheSquare() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// Set to 0 before the editor opens, so this run starts with no pictures left on the static
		// counter and still picks and sends one.
		AppConfig.IMAGE_NUM_LEFT = 0;
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		BlackboardEditActivity edit = edit(tabs);
		((ViewGroup) edit.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
		((EditText) edit.findViewById(R.id.et_post_content)).setText("只给班级看的黑板报");
		edit.findViewById(R.id.btn_takePhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_photo).performClick();
		java.io.File picked = Jobs.answerGallery(edit);
		edit.findViewById(R.id.btn_next).performClick();
		// With the temp folder gone, the picture goes up as it was picked.
		com.talroza.teacher.utils.FileUtil.clearFileWithPath(AppConfig.DIR_CACHE_IMAGE_TEMP);
		assertTrue(new java.io.File(AppConfig.DIR_CACHE_IMAGE_TEMP).delete());
		ChooseTestingCentreActivity centres = Jobs.open(ChooseTestingCentreActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
		// The header's right button skips choosing a centre and publishes at once, so no
		// questionId is stored.
		centres.findViewById(R.id.btn_headerRight).performClick();
		final JSONArray boards = backend.table("blackboards");
		Jobs.waitFor(() -> boards.size() == 3);
		// The square switch was never clicked, so toSquare is stored as 0.
		assertEquals(0, boards.getJSONObject(2).getIntValue("toSquare"));
		assertFalse(boards.getJSONObject(2).containsKey("questionId"));
		String sent = boards.getJSONObject(2).getJSONArray("pics").getString(0);
		assertEquals(picked.length(), new java.net.URL(sent).openConnection().getContentLengthLong());
	}
}
