/*
 * Shows one Easemob conversation and sends text in it. onCreate chooses single or group mode from
 * the "chatType" extra and looks up the matching EMConversation. refresh reloads that
 * conversation's messages into the messages field, which MessageAdapter reads directly, and marks
 * them read. It runs on create, on resume, after each send and after a delete. A long press opens
 * ContextMenu for a result. On return, result code 1 copies the message's text and result code 2
 * removes it. The expression pager inserts codes looked up by reflection on SmileUtils.
 */
package com.talroza.teacher.huanxin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.BaseActivity;
import com.talroza.teacher.activitys.GroupMembersActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：和一个人（extra "huanxin" 的 UserInfo）或班级群（chatType 2、groupId）收发文字和表情。
 * 单聊的对方保存在 &lt;token&gt;_message.db 里，发消息后广播 action_newmsg。长按消息打开 ContextMenu。
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * The request code used to tell ContextMenu's result apart in onActivityResult.
	 */
	static final int REQUEST_CONTEXT_MENU = 3;

	private int chatType;
	private String toChatUsername;
	/**
	 * Set only in single chat, so the null checks on peer later also act as the test for single
	 * chat.
	 */
	private UserInfo peer;
	private EMConversation conversation;
	private EditText messageEdit;
	private ListView listView;
	private View faceContainer;
	final MessageAdapter adapter = new MessageAdapter();
	/**
	 * refresh replaces this list with the conversation's messages. MessageAdapter and
	 * onActivityResult index into whatever list it holds at the time.
	 */
	List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// With no "chatType" extra, the chat is single.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.GroupChat);
		} else {
			peer = (UserInfo) getIntent().getSerializableExtra("huanxin");
			// Single chat needs the "huanxin" extra. Its huanxinId becomes both the conversation
			// key and the message receipt.
			toChatUsername = peer.getHuanxinId();
			conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		}
		initView();
	}

	@Override
	protected void initView() {
		if (chatType == CHATTYPE_GROUP) {
			setActivityTitle(R.string.Group_chat);
			getViewById(R.id.btn_headerRight, true);
			setText(R.id.btn_headerRight, R.string.Group_chat_information);
		} else {
			// Uses the peer's alias as the title and falls back to the chat id when the alias is
			// empty.
			setActivityTitle(StringUtils.isEmpty(peer.getAlias()) ? toChatUsername : peer.getAlias());
			hideRightButton();
		}
		messageEdit = getViewById(R.id.et_sendmessage);
		getViewById(R.id.btn_send, true);
		getViewById(R.id.iv_emoticons_normal, true);
		faceContainer = getViewById(R.id.ll_face_container);
		listView = getViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startActivityForResult(new Intent(ChatActivity.this, ContextMenu.class)
						.putExtra("type", messages.get(position).getType().ordinal())
						.putExtra("position", position), REQUEST_CONTEXT_MENU);
				return true;
			}
		});
		initExpressions();
		refresh();
	}

	private void initExpressions() {
		List<View> pages = new ArrayList<View>();
		for (int page = 0; page < 2; page++) {
			List<String> names = new ArrayList<String>();
			// Page 0 holds ee_1 to ee_20. Page 1 holds ee_21 to ee_35, because of the cap at 35
			// against 40. Each page ends with a delete key.
			for (int i = page * 20 + 1; i <= Math.min(35, page * 20 + 20); i++) {
				names.add("ee_" + i);
			}
			names.add("delete_expression");
			View view = View.inflate(this, R.layout.expression_gridview, null);
			final GridView grid = (GridView) view.findViewById(R.id.gridview);
			final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, names);
			grid.setAdapter(expressionAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					insertExpression(expressionAdapter.getItem(position));
				}
			});
			pages.add(view);
		}
		((ViewPager) getViewById(R.id.vPager)).setAdapter(new ExpressionPagerAdapter(pages));
	}

	/** Appends the code of the expression, or deletes the code or character before the cursor. */
	void insertExpression(String name) {
		if (!"delete_expression".equals(name)) {
			try {
				// Reads the static SmileUtils field named after the expression, so get(null) is
				// used. A missing field is caught and nothing is added.
				String code = (String) SmileUtils.class.getField(name).get(null);
				messageEdit.append(SmileUtils.getSmiledText(this, code));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Deletes back from the cursor, not from the end of the text. With the cursor at 0,
		// nothing is deleted.
		int end = messageEdit.getSelectionStart();
		if (end <= 0) {
			return;
		}
		String before = messageEdit.getText().toString().substring(0, end);
		int start = before.lastIndexOf("[");
		// If the text from the last "[" to the cursor is exactly a code SmileUtils knows, the
		// whole code goes. Otherwise only the single character before the cursor is removed.
		if (start < 0 || !SmileUtils.containsKey(before.substring(start))) {
			start = end - 1;
		}
		messageEdit.getEditableText().delete(start, end);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(messageEdit.getText().toString());
			break;
		case R.id.iv_emoticons_normal:
			faceContainer.setVisibility(faceContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_headerRight:
			openActivity(GroupMembersActivity.class);
			break;
		default:
			break;
		}
	}

	void sendText(String content) {
		// Messages that are empty or only spaces are dropped. Other text is sent untrimmed.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// The receipt is the groupId in group chat or the peer's chat id in single chat.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message);
		messageEdit.setText("");
		if (peer != null) {
			// Only a single chat has a peer to record.
			savePeer();
		}
		// The broadcast is limited to this app's package. The action tells group messages apart
		// from single ones.
		sendBroadcast(new Intent(chatType == CHATTYPE_GROUP ? "action_newgroupmsg" : "action_newmsg")
				.setPackage(getPackageName()));
		refresh();
	}

	/** Keeps the peer in this user's message database, which the Messages tab lists. */
	private void savePeer() {
		DbUtils db = DbUtils.create(this, AppContext.getUserInfo().getToken() + "_message.db");
		try {
			db.saveOrUpdate(peer);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** Shows the conversation and marks it read. */
	void refresh() {
		// The list is replaced, not merged, so a deleted message disappears on the next draw.
		messages = conversation.getAllMessages();
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			// Jumps to the newest message. An empty conversation is left as it is.
			listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CONTEXT_MENU || data == null) {
			return;
		}
		EMMessage message = messages.get(data.getIntExtra("position", -1));
		if (resultCode == 1) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
		} else if (resultCode == 2) {
			// Removed by message id from the conversation, then reloaded so positions match the
			// list again.
			conversation.removeMessage(message.getMsgId());
			refresh();
		}
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, sent and received, so a recycled row always has the layout of its
			// own direction.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this,
						sent ? R.layout.row_sent_message : R.layout.row_received_message, null);
			}
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			// Text bodies get expression codes turned into images by SmileUtils. Other body types
			// show CommonUtils' digest instead.
			content.setText(message.getBody() instanceof TextMessageBody
					? SmileUtils.getSmiledText(ChatActivity.this, ((TextMessageBody) message.getBody()).getMessage())
					: CommonUtils.getMessageDigest(message, ChatActivity.this), TextView.BufferType.SPANNABLE);
			((TextView) convertView.findViewById(R.id.timestamp)).setText(StringUtils.friendly_time(message.getMsgTime()));
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			// Sent rows show the current user's icon and received rows show the peer's. In group
			// chat peer is null, so received rows pass a null icon.
			String icon = sent ? AppContext.getUserInfo().getIcon() : peer != null ? peer.getIcon() : null;
			ImageLoaderUtil.loadImg(icon, head, ImageLoaderUtil.IMG_HEAD);
			return convertView;
		}
	}
}
