/*
 * Checks two rules behind the Messages tab. One builds received messages of each type and compares
 * CommonUtils.getMessageDigest with the expected placeholder, including attributes that override
 * the plain text. The other stores two peers in the per-user message database and feeds three
 * messages through the chat manager. It then opens the tab and checks that conversations are
 * ordered by their last message time and carry their own unread counts.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.DbUtils;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.CommonUtils;
import com.talroza.teacher.huanxin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules under the Messages tab: each message type's digest, and rows newest first with their unread counts. */
@RunWith(AppRunner.class)
public class MessageRowsTest {

	/**
	 * Every message gets a TextMessageBody, even images and voice, so those types' digests must
	 * come from the type and not from the body.
	 */
	private static EMMessage received(String from, EMMessage.Type type, String text, long time) {
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom(from);
		message.addBody(new TextMessageBody(text));
		message.setMsgTime(time);
		return message;
	}

	@Test
	public void digestsPerType() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("你好", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.TXT, "你好", 1), context));
		assertEquals("[图片]", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.IMAGE, "", 1), context));
		assertEquals("[语音]", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.VOICE, "", 1), context));
		assertEquals("[视频]", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.VIDEO, "", 1), context));
		assertEquals("[文件]", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.FILE, "", 1), context));
		// A location message yields an empty digest.
		assertEquals("", CommonUtils.getMessageDigest(received("u10", EMMessage.Type.LOCATION, "", 1), context));
		EMMessage question = received("u10", EMMessage.Type.TXT, "题目", 1);
		// The msg_type attribute "question" replaces the text with the question placeholder.
		question.setAttribute("msg_type", "question");
		assertEquals("[题目]", CommonUtils.getMessageDigest(question, context));
		EMMessage call = received("u10", EMMessage.Type.TXT, "通话3分钟", 1);
		// The voice-call flag prefixes the message text instead of replacing it.
		call.setAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, true);
		assertEquals("[语音通话]通话3分钟", CommonUtils.getMessageDigest(call, context));
	}

	@Test
	public void rowsNewestFirstWithUnreadCounts() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// The database file is named after the logged-in user's token plus "_message.db", so it is
		// the one the tab reads to turn chat ids into names.
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), AppContext.getUserInfo().getToken() + "_message.db");
		// Each row holds a numeric id, the chat id that messages carry in from, and the alias the
		// tab shows.
		for (String[] peer : new String[][] {{"10", "u10", "张小明"}, {"11", "u11", "李小红"}}) {
			UserInfo user = new UserInfo();
			user.setId(Integer.parseInt(peer[0]));
			user.setHuanxinId(peer[1]);
			user.setAlias(peer[2]);
			db.saveOrUpdate(user);
		}
		// Times 1000, 2000 and 3000: u11's last message, at 3000, is the newest, so its row leads
		// with 2 unread. u10's single message at 1000 comes second.
		EMChatManager.getInstance().receiveMessage(received("u10", EMMessage.Type.TXT, "早", 1000));
		EMChatManager.getInstance().receiveMessage(received("u11", EMMessage.Type.TXT, "晚", 2000));
		EMChatManager.getInstance().receiveMessage(received("u11", EMMessage.Type.TXT, "晚安", 3000));
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_mymessage).performClick();
		final ListView rows = (ListView) tabs.findViewById(R.id.lv_mymessage);
		Jobs.waitFor(() -> Jobs.rows(rows) == 2);
		// Positions 1 and 2 of the wrapped adapter are the two data rows, since position 0 is
		// taken by a header view.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("李小红", ((TextView) first.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
		assertEquals("晚安", ((TextView) first.findViewById(R.id.tv_lastMsg)).getText().toString());
		View second = rows.getAdapter().getView(2, null, rows);
		assertEquals("1", ((TextView) second.findViewById(R.id.tv_count)).getText().toString());
		// The total is 2 + 1 = 3, so opening the tab marks nothing as read.
		assertEquals(3, EMChatManager.getInstance().getUnreadMsgsCount());
	}
}
