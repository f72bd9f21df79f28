/*
 * Answers a student's question, and replies inside an answer's thread, checking both the screens
 * and the backend's "onlineQuestions" record with id 1. Screens open from "uri" extras. Answers
 * land in the record's "replies" array, and thread replies land in the first reply's own
 * "replies". The attachPicture and showsPicture helpers are shared with other tests. Rows are
 * counted with Jobs.rows, and row positions add the list's header count.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.QuestionDetailActivity;
import com.talroza.teacher.activitys.QuestionReplyDetailActivity;
import com.talroza.teacher.activitys.StudentOnlineQuesActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.bean.VideoReplyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

/**
 * Answering a student's question with a picture and with text, the reply thread with
 * replies to the answer and to a row (never to oneself), and a student's questions.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionAnswerTest {

	/**
	 * Types the text and sends it; any picture attached beforehand goes with it.
	 */
	private static void answer(QuestionDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.mEditTextContent)).setText(text);
		detail.findViewById(R.id.btn_send_reply).performClick();
	}

	/** Attaches a picture from the gallery to the reply being written, through the screen's add-picture button. */
	static void attachPicture(Activity screen) throws Exception {
		screen.findViewById(R.id.btn_add_reply_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_photo).performClick();
		Jobs.answerGallery(screen);
	}

	/** Whether the reply row at the list's position shows a picture. */
	static boolean showsPicture(ListView list, int position) {
		return list.getAdapter().getView(position, null, list).findViewById(R.id.layout_pics).getVisibility() == View.VISIBLE;
	}

	@Test
	public void answerWithPictureThenText() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		final QuestionDetailActivity detail = Jobs.open(QuestionDetailActivity.class,
				new Intent().putExtra("uri", "bkz://onlinequestion_detail?id=1"));
		final ListView list = (ListView) detail.findViewById(R.id.listview);
		// The question starts with one reply row.
		Jobs.waitFor(() -> Jobs.rows(list) == 1);

		attachPicture(detail);
		answer(detail, "看图就明白了[):]");
		// The array is fetched once, and the waits below count its size as answers are added.
		JSONArray replies = backend.find("onlineQuestions", "id", 1).getJSONArray("replies");
		Jobs.waitFor(() -> replies.size() == 2 && Jobs.rows(list) == 2);
		assertEquals(1, replies.getJSONObject(1).getJSONArray("pics").size());

		answer(detail, "再补充一句");
		Jobs.waitFor(() -> replies.size() == 3 && Jobs.rows(list) == 3);
		// The text-only answer stores no pictures, and its row hides the picture area and has an
		// empty or missing grid.
		assertEquals(0, replies.getJSONObject(2).getJSONArray("pics").size());
		View textOnly = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals(View.GONE, textOnly.findViewById(R.id.rl_pic).getVisibility());
		assertTrue(((GridView) textOnly.findViewById(R.id.gv_pics)).getAdapter() == null
				|| ((GridView) textOnly.findViewById(R.id.gv_pics)).getAdapter().getCount() == 0);

		// Clicking position 2 opens the thread for reply id 1.
		list.performItemClick(null, 2, 0);
		Intent thread = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuestionReplyDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, ((VideoReplyInfo) thread.getSerializableExtra("replyInfo")).getId());
	}

	@Test
	public void replyThreadTargetsAndSelfReply() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		final QuestionReplyDetailActivity thread = Jobs.open(QuestionReplyDetailActivity.class,
				new Intent().putExtra("uri", "bkz://onlinequestion_reply_detail?id=1"));
		final ListView list = (ListView) thread.findViewById(R.id.listview);
		Jobs.waitFor(() -> Jobs.rows(list) == 1);
		final JSONArray nested = backend.find("onlineQuestions", "id", 1).getJSONArray("replies").getJSONObject(0).getJSONArray("replies");

		// The emoji panel inserts the expression's code.
		ViewPager faces = (ViewPager) thread.findViewById(R.id.vPager);
		// Builds the first emoji page through the pager's adapter and clicks its first face, which
		// puts SmileUtils.ee_1 into the text box.
		GridView firstPage = (GridView) ((ViewGroup) faces.getAdapter().instantiateItem(faces, 0)).findViewById(R.id.gridview);
		firstPage.performItemClick(null, 0, 0);
		EditText text = (EditText) thread.findViewById(R.id.mEditTextContent);
		assertEquals(com.talroza.teacher.huanxin.SmileUtils.ee_1, text.getText().toString());

		// Replies to the main answer, so the new nested reply has no referId and its row shows the
		// attached picture.
		thread.findViewById(R.id.btn_commentMainReply).performClick();
		attachPicture(thread);
		text.setText("很好的回答");
		thread.findViewById(R.id.btn_send_reply).performClick();
		Jobs.waitFor(() -> nested.size() == 2 && Jobs.rows(list) == 2);
		assertTrue(!nested.getJSONObject(1).containsKey("referId"));
		assertTrue(showsPicture(list, list.getHeaderViewsCount() + 1));

		// Clicking row 3 targets that reply, so the next send carries referId 2 and no picture.
		list.performItemClick(null, 3, 0);
		text.setText("同学说得对");
		thread.findViewById(R.id.btn_send_reply).performClick();
		Jobs.waitFor(() -> nested.size() == 3 && Jobs.rows(list) == 3);
		assertEquals(2, nested.getJSONObject(2).getIntValue("referId"));
		assertFalse(showsPicture(list, list.getHeaderViewsCount() + 2));

		// The teacher's own reply is not to be answered.
		list.performItemClick(null, 4, 0);
		assertEquals("自己不能回复自己哦", Jobs.toast());

		// Drains earlier starts, so the next intent read comes from tapping the author's icon.
		while (shadowOf(thread).getNextStartedActivity() != null) {
			// what the screen opened so far
		}
		thread.findViewById(R.id.iv_user_icon).performClick();
		Intent author = shadowOf(thread).getNextStartedActivity();
		assertEquals(StudentPersonalActivity.class.getName(), author.getComponent().getClassName());
		// The author's icon opens the student page for user id 11.
		assertEquals(11, ((UserInfo) author.getSerializableExtra("intent_userinfo")).getId());
	}

	@Test
	public void aStudentsQuestions() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		UserInfo student = new UserInfo();
		student.setId(13);
		// Only the student's id is set, and the list shows that student's one question.
		StudentOnlineQuesActivity mine = Jobs.open(StudentOnlineQuesActivity.class, new Intent().putExtra("intent_userinfo", student));
		final ListView list = (ListView) mine.findViewById(R.id.lv_online_ques);
		Jobs.waitFor(() -> Jobs.rows(list) == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen opened from this list gets no "uri" extra.
		assertNull(detail.getStringExtra("uri"));
	}
}
