package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talroza.teacher.activitys.PostDetailActivity;
import com.talroza.teacher.activitys.PostListActivity;
import com.talroza.teacher.activitys.PostReplyActivity;
import com.talroza.teacher.bean.CircleInfo;
import com.talroza.teacher.bean.PostInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** A post opened by an intent with its id, and posting and replying through PostReplyActivity. */
@RunWith(AppRunner.class)
public class CirclesTest {

	/**
	 * open must be the intent the caller started for a result, so that receiveResult lets the
	 * caller match its request. A null title leaves the title field untouched, as replies need.
	 */
	private static void send(Activity from, Intent open, String title, String content, Activity back) throws Exception {
		PostReplyActivity reply = Jobs.open(PostReplyActivity.class, open);
		// Only its fields and the send button: no emoji or picture controls that would do nothing.
		assertNull(reply.findViewById(R.id.btn_face));
		assertNull(reply.findViewById(R.id.btn_takePhoto));
		if (title != null) {
			((EditText) reply.findViewById(R.id.et_post_title)).setText(title);
		}
		((EditText) reply.findViewById(R.id.et_post_content)).setText(content);
		reply.findViewById(R.id.btn_headerRight).performClick();
		// The reply screen finishes only after the send completes, so its result code and intent
		// are read only once it is finishing.
		Jobs.waitFor(reply::isFinishing);
		shadowOf(back).receiveResult(open, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
	}

	@Test
	public void postByIdShowsRepliesAndTakesNewOnes() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		final PostDetailActivity detail = Jobs.open(PostDetailActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("bkz://forum?postId=1")));
		final ListView replies = (ListView) detail.findViewById(R.id.listview);
		// The list and its adapter may not exist until the post has loaded, hence the null checks
		// inside the wait.
		Jobs.waitFor(() -> replies != null && replies.getAdapter() != null && Jobs.rows(replies) == 1);
		assertEquals("求助：函数题", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

		detail.findViewById(R.id.btn_replyPost).performClick();
		send(detail, shadowOf(detail).getNextStartedActivityForResult().intent, null, "我也想知道", detail);
		// The new reply shows as soon as the result is delivered, without a reload wait.
		assertEquals(2, Jobs.rows(replies));
		final JSONArray stored = backend.find("posts", "id", 1).getJSONArray("replies");
		// A direct reply to the post is stored with type 1.
		assertEquals(1, stored.getJSONObject(1).getIntValue("type"));

		// Clicking tv_reply on a reply row makes the next send a reply to that reply, stored with
		// type 2 and referId 1.
		replies.getAdapter().getView(replies.getHeaderViewsCount() + 1, null, replies).findViewById(R.id.tv_reply).performClick();
		send(detail, shadowOf(detail).getNextStartedActivityForResult().intent, null, "谢谢老师", detail);
		assertEquals(3, stored.size());
		assertEquals(2, stored.getJSONObject(2).getIntValue("type"));
		assertEquals(1, stored.getJSONObject(2).getIntValue("referId"));
		assertEquals(3, Jobs.rows(replies));
	}

	@Test
	public void postInACircle() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		CircleInfo circle = new CircleInfo();
		circle.setId(2);
		circle.setName("英语圈");
		final PostListActivity list = Jobs.open(PostListActivity.class, new Intent().putExtra("CircleInfo", circle));
		list.findViewById(R.id.btn_publish).performClick();
		// A title is passed because this publishes a new post rather than a reply.
		send(list, shadowOf(list).getNextStartedActivityForResult().intent, "听力练习", "每天听十分钟", list);
		final ListView posts = (ListView) list.findViewById(R.id.listView);
		Jobs.waitFor(() -> Jobs.rows(posts) == 1);
		assertEquals("听力练习", ((PostInfo) posts.getAdapter().getItem(posts.getHeaderViewsCount())).getTitle());
		// The backend must hold a post under circleId 2, the id set on the CircleInfo.
		assertTrue(backend.find("posts", "circleId", 2) != null);
	}
}
