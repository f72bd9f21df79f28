/*
 * Exercises chat on top of the EMChatManager and EMGroupManager singletons. Each test logs in as
 * teacher, and incoming messages are injected with receiveMessage through the incoming helper. The
 * first test sends from a ChatActivity and checks the Messages tab row, the unread dot and the
 * unread count. It then copies and deletes through the ContextMenu activity, passing each menu
 * result back to the chat by hand with receiveResult. The other tests cover a row for a previously
 * unseen sender, the group members screen with its notify switch, and the conflict screen started
 * by disconnectByConflict.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talroza.teacher.activitys.ChatConflictActivity;
import com.talroza.teacher.activitys.GroupMembersActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.talroza.teacher.huanxin.ContextMenu;
import com.talroza.teacher.huanxin.SmileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.util.Arrays;

import backend.Backend;

/**
 * The Messages tab with the class group and the people chatted with, chatting with
 * text and emoji, a first message from someone new, the message menu, the group's members and its
 * notify switch, and the chat conflict screen.
 */
@RunWith(AppRunner.class)
public class ChatTest {

	/**
	 * Builds a received text message from the given chat id. Group messages are marked GroupChat
	 * and addressed to g1, the class group every test here uses. Private ones keep the default
	 * chat type.
	 */
	private static EMMessage incoming(String from, String text, boolean group) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.addBody(new TextMessageBody(text));
		if (group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
			message.setReceipt("g1");
		}
		return message;
	}

	@Test
	public void messagesTabChatAndMenu() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		final TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		// Waits for the chat login started by the tabs; u1 is the teacher's chat id.
		Jobs.waitFor(() -> EMChatManager.getInstance().isLoggedIn());
		assertEquals("u1", EMChatManager.getInstance().getCurrentUser());

		UserInfo student = new UserInfo();
		student.setId(10);
		student.setAlias("张小明");
		student.setRole(1);
		student.setHuanxinId("u10");
		// Built with a controller rather than Jobs.open so the screen can later be paused and
		// resumed, which clears the unread count.
		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("huanxin", student)).setup();
		ChatActivity chat = chatScreen.get();
		assertEquals("张小明", ((TextView) chat.findViewById(R.id.tv_activityTitle)).getText().toString());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天交作业 " + SmileUtils.ee_1);
		chat.findViewById(R.id.btn_send).performClick();
		// The conversation is keyed by the student's huanxin id u10, the same id set on the
		// UserInfo.
		EMConversation conversation = EMChatManager.getInstance().getConversation("u10");
		assertEquals("明天交作业 " + SmileUtils.ee_1, ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());

		tabs.findViewById(R.id.btn_mymessage).performClick();
		final ListView messages = (ListView) tabs.findViewById(R.id.lv_mymessage);
		Jobs.waitFor(() -> Jobs.rows(messages) == 1);
		// Position 1, because position 0 is the class group's row; clicking position 0 later opens
		// the g1 group chat.
		View row = messages.getAdapter().getView(1, null, messages);
		assertEquals("张小明", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

		// A reply arrives: the dot and the row's count show it until the chat is read.
		EMChatManager.getInstance().receiveMessage(incoming("u10", "好的老师", false));
		Jobs.waitFor(() -> tabs.findViewById(R.id.img_message_point).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.tv_count)).getText().toString());
		// Pause then resume makes the open chat screen mark the conversation read, so its unread
		// count drops to 0.
		chatScreen.pause().resume();
		assertEquals(0, conversation.getUnreadMsgCount());

		ListView lines = (ListView) chat.findViewById(R.id.list);
		// Two lines: the sent message at position 0 and the received reply at position 1.
		assertEquals(2, lines.getAdapter().getCount());
		// The long-click listener is called directly with no view, since only the position
		// matters; position 1 is the received reply.
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 1, 1);
		Intent menu = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(ContextMenu.class.getName(), menu.getComponent().getClassName());
		ContextMenu choose = Jobs.open(ContextMenu.class, menu);
		// The menu's content root holds the item views directly. For a text message there are
		// exactly two: copy and delete.
		ViewGroup items = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, items.getChildCount());
		assertEquals("复制", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("删除", ((TextView) items.getChildAt(1)).getText().toString());
		// copy and delete are the menu's click handlers, called with a null view. Their result
		// code and intent are delivered to the chat screen by hand under the intent that opened
		// the menu.
		choose.copy(null);
		shadowOf(chat).receiveResult(menu, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("好的老师", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Position 0 is the sent message; deleting it leaves one message in the conversation.
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
		menu = shadowOf(chat).getNextStartedActivityForResult().intent;
		choose = Jobs.open(ContextMenu.class, menu);
		choose.delete(null);
		shadowOf(chat).receiveResult(menu, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals(1, conversation.getMsgCount());

		messages.performItemClick(null, 0, 0);
		Intent group = shadowOf(tabs).getNextStartedActivity();
		// The group row's intent carries chatType 2 and the group id g1, the id the incoming
		// helper addresses group messages to.
		assertEquals(2, group.getIntExtra("chatType", 0));
		assertEquals("g1", group.getStringExtra("groupId"));
		ChatActivity groupChat = Jobs.open(ChatActivity.class, group);
		((EditText) groupChat.findViewById(R.id.et_sendmessage)).setText("大家好");
		groupChat.findViewById(R.id.btn_send).performClick();
		// The group row's last-message text changing to the sent text shows that the tab list
		// refreshes after a group send.
		Jobs.waitFor(() -> "大家好".equals(((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_lastMsg)).getText().toString()));
	}

	@Test
	public void aFirstMessageFromSomeoneNewGetsARow() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		final TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_mymessage).performClick();
		final ListView messages = (ListView) tabs.findViewById(R.id.lv_mymessage);
		// u13 has no row until this message arrives. The new row must show the sender's name, 赵小雨,
		// which the message itself does not carry, along with the text and an unread count of 1.
		EMChatManager.getInstance().receiveMessage(incoming("u13", "老师，这题怎么做", false));
		Jobs.waitFor(() -> Jobs.rows(messages) == 1);
		View row = messages.getAdapter().getView(1, null, messages);
		assertEquals("赵小雨", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("老师，这题怎么做", ((TextView) row.findViewById(R.id.tv_lastMsg)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

		// Position 1 again skips the group row at 0. The opened chat holds just the one received
		// message.
		messages.performItemClick(null, 1, 0);
		ChatActivity chat = (ChatActivity) Jobs.next(tabs);
		assertEquals("赵小雨", ((TextView) chat.findViewById(R.id.tv_activityTitle)).getText().toString());
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void groupMembersAndNotifySwitch() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// The group is created with the teacher u1 and the students u10 and u11 before the members
		// screen opens, so the grid has three members.
		EMGroupManager.getInstance().createOrUpdateGroup("g1", Arrays.asList("u1", "u10", "u11"));
		final GroupMembersActivity members = Jobs.open(GroupMembersActivity.class, null);
		final GridView grid = (GridView) members.findViewById(R.id.gridView);
		Jobs.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Names fill in after the grid gets its adapter, so a second wait is needed for position 1
		// to show u10's name.
		Jobs.waitFor(() -> "张小明".equals(((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText().toString()));
		assertEquals("群成员(3)", ((TextView) members.findViewById(R.id.tv_activityTitle)).getText().toString());
		grid.performItemClick(null, 1, 1);
		Intent profile = shadowOf(members).getNextStartedActivity();
		assertEquals(StudentPersonalActivity.class.getName(), profile.getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) members.getSystemService(Context.NOTIFICATION_SERVICE);
		EMChatManager.getInstance().receiveMessage(incoming("u10", "老师好", true));
		// The condition is always true, so this only gives the delivered message a pass through
		// Jobs.waitFor. With the switch still off, no notification may be posted.
		Jobs.waitFor(() -> true);
		assertEquals(0, shadowOf(notifications).size());
		((CheckBox) members.findViewById(R.id.switch1)).setChecked(true);
		// Checking the switch stores true under sp_new_msg_notigy. After that, the next group
		// message posts exactly one notification.
		assertTrue(AppContext.get("sp_new_msg_notigy", false));
		EMChatManager.getInstance().receiveMessage(incoming("u11", "收到", true));
		Jobs.waitFor(() -> shadowOf(notifications).size() == 1);
	}

	@Test
	public void conflictOffersExitOrLoginAgain() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		Jobs.waitFor(() -> EMChatManager.getInstance().isLoggedIn());
		// The conflict screen is started from the application context, so the application's
		// shadow, not the tabs', records its intent.
		EMChatManager.getInstance().disconnectByConflict();
		Jobs.waitFor(() -> true);
		Intent conflict = shadowOf(tabs.getApplication()).getNextStartedActivity();
		assertEquals(ChatConflictActivity.class.getName(), conflict.getComponent().getClassName());
		ChatConflictActivity screen = Jobs.open(ChatConflictActivity.class, conflict);
		// Back is ignored, and the screen stays open until one of its buttons is chosen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btn_relogin).performClick();
		Intent again = shadowOf(screen).getNextStartedActivity();
		// Logging in again restarts at the welcome screen, named here by its class string.
		assertEquals("com.talroza.teacher.activitys.WelcomeActivity", again.getComponent().getClassName());

		// A second screen opened from the same intent tests the exit choice, which finishes the
		// tabs too.
		ChatConflictActivity exit = Jobs.open(ChatConflictActivity.class, conflict);
		exit.findViewById(R.id.btn_exit).performClick();
		assertTrue(tabs.isFinishing());
	}
}
