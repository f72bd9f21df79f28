/*
 * Logs in as teacher and opens the blackboard list, then follows its single board into the detail
 * screen. There the test posts a comment with a picture, replies to a comment, praises the board
 * and opens the checkpoint topic. Finally it reads the praise count from the result intent. UI
 * steps are paired with checks on the backend's blackboards record with id 1, read through its
 * comments and praises arrays.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.BlackboardListActivity;
import com.talroza.teacher.activitys.TopicDetail;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.BlackboardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** A teacher's blackboards, and a blackboard's detail with comments and praise. */
@RunWith(AppRunner.class)
public class BlackboardDetailTest {

	@Test
	public void listDetailCommentsAndPraise() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		BlackboardListActivity list = Jobs.open(BlackboardListActivity.class,
				new Intent().putExtra("intent_userinfo", AppContext.getUserInfo()));
		final ListView boards = (ListView) list.findViewById(R.id.listView);
		Jobs.waitFor(() -> Jobs.rows(boards) == 1);
		// The pull-to-refresh row on top opens nothing.
		boards.performItemClick(null, 0, 0);
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		// Offsetting by getHeaderViewsCount targets the first real board row, however many header
		// rows the list has.
		boards.performItemClick(null, boards.getHeaderViewsCount(), 0);
		final BlackboardDetailActivity detail = Jobs.open(BlackboardDetailActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		final ListView comments = (ListView) detail.findViewById(R.id.listview);
		Jobs.waitFor(() -> Jobs.rows(comments) == 1);
		TextView praises = (TextView) detail.findViewById(R.id.tv_praise_count);
		assertEquals("1", praises.getText().toString());

		// Captured once before sending. The waits below rely on this same array object growing as
		// the backend stores each comment.
		final JSONArray stored = backend.find("blackboards", "id", 1).getJSONArray("comments");
		QuestionAnswerTest.attachPicture(detail);
		((EditText) detail.findViewById(R.id.mEditTextContent)).setText("谢谢大家");
		detail.findViewById(R.id.btn_send_reply).performClick();
		Jobs.waitFor(() -> stored.size() == 2 && Jobs.rows(comments) == 2);
		// The newest comment shows at the first row after the headers, and it carries the attached
		// picture.
		assertTrue(QuestionAnswerTest.showsPicture(comments, comments.getHeaderViewsCount()));
		// Clicking a comment row makes the next send a reply, which the backend stores with a
		// referId on entry 2.
		comments.performItemClick(null, 2, 0);
		((EditText) detail.findViewById(R.id.mEditTextContent)).setText("回复你");
		detail.findViewById(R.id.btn_send_reply).performClick();
		Jobs.waitFor(() -> stored.size() == 3 && Jobs.rows(comments) == 3);
		assertTrue(stored.getJSONObject(2).containsKey("referId"));
		// The reply was sent without a picture, so the newest row shows none.
		assertFalse(QuestionAnswerTest.showsPicture(comments, comments.getHeaderViewsCount()));

		detail.findViewById(R.id.lyt_praise).performClick();
		// The count updates on the screen at once, before the backend's praises array reaches 2.
		assertEquals("2", praises.getText().toString());
		Jobs.waitFor(() -> backend.find("blackboards", "id", 1).getJSONArray("praises").size() == 2);

		detail.findViewById(R.id.ll_checkpoint).performClick();
		Intent topic = shadowOf(detail).getNextStartedActivity();
		assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
		assertEquals("函数的单调性", topic.getStringExtra("key"));

		// Finishing hands back the updated BlackboardInfo as the result, carrying the new praise
		// count of 2 for the list.
		detail.finish();
		BlackboardInfo back = (BlackboardInfo) shadowOf(detail).getResultIntent().getSerializableExtra("blackboardInfo");
		assertEquals(2, back.getCountPraise());
	}
}
