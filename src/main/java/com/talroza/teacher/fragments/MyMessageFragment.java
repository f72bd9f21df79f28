package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MyMessageAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.huanxin.ChatActivity;
import com.talroza.teacher.huanxin.CommonUtils;
import com.talroza.teacher.huanxin.SmileUtils;
import com.talroza.teacher.utils.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息
 *
 */
public class MyMessageFragment extends BaseFragment {

	/**
	 * The list shows a fixed group-chat header row at position 0, so row i of users sits at list
	 * position i + 1.
	 */
	private ListView listView;
	private List<UserInfo> users = new ArrayList<>();
	private MyMessageAdapter adapter;
	private ReceiveBroadCast receiver;
	
	private TextView countView;
	private TextView lastMsgView;
	private TextView timeView;
	private EMConversation conversation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mymessage, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because loadMessageUsers hands its rows to the adapter that
		// initView creates.
		initView();
		loadMessageUsers();
		receiver = new ReceiveBroadCast();	
		IntentFilter intentFilter = new IntentFilter();
		// A new private message reloads the user list from the database. A new group message only
		// refreshes the header row.
		intentFilter.addAction("action_newmsg");
		intentFilter.addAction("action_newgroupmsg");
		getActivity().registerReceiver(receiver, intentFilter);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {			
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void initView() {
		listView = getViewById(R.id.lv_mymessage);
		listView.setOnItemClickListener(this);
		
		// The header reuses the single-row layout with its top divider hidden. Its count, last
		// message and time views are kept in fields so onResume can refill them.
		View headerView = View.inflate(getActivity(), R.layout.adapter_mymessage_item, null);
		ViewHolder.get(headerView, R.id.line_top).setVisibility(View.GONE);
		((TextView)ViewHolder.get(headerView, R.id.tv_userName)).setText("我的班级群聊");
		((ImageView)ViewHolder.get(headerView, R.id.iv_head)).setImageResource(R.drawable.icon_groupchat);
		countView = ViewHolder.get(headerView, R.id.tv_count);
		lastMsgView = ViewHolder.get(headerView, R.id.tv_lastMsg);	
		timeView = ViewHolder.get(headerView, R.id.tv_time);
		
		listView.addHeaderView(headerView);
		
		UserInfo userInfo = AppContext.getUserInfo();
		// The group conversation is looked up only when the teacher has a non-empty group id.
		// Otherwise the header keeps its static title and icon with no count or message.
		if (userInfo.getForTeacher() != null && !StringUtils.isEmpty(userInfo.getForTeacher().getHuanxinGroupId())) {
			conversation = EMChatManager.getInstance().getConversationByType(userInfo.getForTeacher().getHuanxinGroupId(), 
					EMConversation.EMConversationType.GroupChat);
		}
		
		adapter = new MyMessageAdapter(getActivity(), users);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		
		if (conversation != null) {
			// The unread badge is shown only for a count above zero.
			if (conversation.getUnreadMsgCount() > 0) {				
				countView.setText(String.valueOf(conversation.getUnreadMsgCount()));
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.GONE);
			}
			EMMessage lastMessage = conversation.getLastMessage();
			if (lastMessage != null) {				
				String content = CommonUtils.getMessageDigest(lastMessage, getActivity());
				Spannable span = SmileUtils.getSmiledText(getActivity(), content);
				lastMsgView.setText(span, TextView.BufferType.SPANNABLE);
				timeView.setText(StringUtils.friendly_time(conversation.getLastMessage().getMsgTime()));
			}
		}
	}
	
	/**
	 * 加载消息用户
	 */
	private void loadMessageUsers() {
		
		// Each login token gets its own database file, e.g. token "abc" opens "abc_message.db".
		DbUtils dbUtils = DbUtils.create(getActivity(), AppContext.getUserInfo().getToken() + "_message.db");
		try {
			users = dbUtils.findAll(UserInfo.class);
			ConversationTimeComparator comparator = new ConversationTimeComparator();
			// The adapter is given new data only when at least one user row was found.
			if (users != null && users.size() > 0) {
				Collections.sort(users, comparator);
				adapter.setData(users);				
			}
 		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		if (position == 0) {
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", AppContext.getUserInfo().getForTeacher().getHuanxinGroupId());
		} else {			
			// Subtract one to skip the group-chat header at position 0.
			intent.putExtra("huanxin", users.get(position - 1));
		}
		startActivity(intent);
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_newmsg")) {
				loadMessageUsers();
			} else if (intent.getAction().equals("action_newgroupmsg")) {
				onResume();
			}
		}
		
	}
	
	/**
	 * Sorts newest conversation first. If either side has no last message, the pair counts as
	 * equal.
	 */
	class ConversationTimeComparator implements Comparator {
		
		 @Override	
		 public int compare(final Object object1,final Object object2) { 
			 return compareByLastMessage((UserInfo)object1,(UserInfo)object2);
		 }

		 /**
		  * 对两个对话进行时间的比较
		  * @param object1
		 * @param object2
		 * @return
		 */
		public int compareByLastMessage(UserInfo object1,
				UserInfo object2) {
			EMConversation conversation1 = EMChatManager.getInstance().getConversation(object1.getHuanxinId());
			EMConversation conversation2 = EMChatManager.getInstance().getConversation(object2.getHuanxinId());
			if(conversation1.getLastMessage() == null || conversation2.getLastMessage() == null){
				return 0;
			}
			
			// The older conversation gets 1 so it sorts after the newer one. Equal times also
			// return -1.
			if(conversation1.getLastMessage().getMsgTime() < conversation2.getLastMessage().getMsgTime()){
				return 1;
			}else{
				return -1;
			}
		}
	}
}
