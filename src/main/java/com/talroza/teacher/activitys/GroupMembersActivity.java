/*
 * Shows the members of the signed-in teacher's chat group in a grid and toggles the new-message
 * notification preference. LoadMembersTask fetches the group from the chat server off the UI
 * thread, storing it in emGroup and its member ids in memberIds; onPostExecute then sets the
 * member count in the title and fills the grid. A tap looks up the tapped member's id in a local
 * database of user records and opens a teacher or student page by role.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.GroupMembersAdapter;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

/**
 * 群成员列表.
 */
public class GroupMembersActivity extends BaseActivity {

	/**
	 * 群组
	 */
	private EMGroup emGroup;

	/**
	 * 群成员列表
	 */
	private GridView memberGrid;

	/**
	 * 用户信息数据库
	 * <p>
	 * 
	 * @see DbUtils
	 */
	private DbUtils dbUtils;
	private List<String> memberIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_members);
		// The local user database opened here serves each lookup in onItemClick.
		dbUtils = DbUtils.create(this, "huanxin_UserInfo.db");
		initView();
	}

	/**
	 * @see BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		setActivityTitle("群成员");
		hideRightButton();
		memberGrid = getViewById(R.id.gridView);
		memberGrid.setOnItemClickListener(this);
		CheckBox newMsgSwitch = getViewById(R.id.switch1);
		// Preference "sp_new_msg_notigy" defaults to false; NewMsgNotifyListener handles later
		// toggles.
		boolean newMsg = AppContext.get("sp_new_msg_notigy", false);
		if (newMsg) {
			newMsgSwitch.setChecked(newMsg);
		}
		newMsgSwitch.setOnCheckedChangeListener(new NewMsgNotifyListener(this));
		// The string argument is not read by doInBackground.
		new LoadMembersTask().execute("");
	}

	/**
	 * @see BaseActivity#onItemClick(AdapterView, View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		super.onItemClick(parent, view, position, id);
		umengEvent("groupchat");
		try {
			// memberIds is the same list handed to the grid adapter, so position indexes the
			// tapped member; no stored record means nothing opens.
			UserInfo userInfo = dbUtils.findFirst(Selector.from(UserInfo.class).where("huanxinId", "=", memberIds.get(position)));
			if (userInfo != null) {
				Intent intent = new Intent();
				// Role 3 opens TeacherCenter with the id as a string; role 1 opens
				// StudentPersonalActivity with the whole record; other roles open nothing.
				if (userInfo.getRole() == 3) {
					intent.setClass(this, TeacherCenter.class);
					intent.putExtra("id", userInfo.getId() + "");
					startActivity(intent);
				} else if (userInfo.getRole() == 1) {
					intent.setClass(this, StudentPersonalActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("intent_userinfo", userInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载群成员操作
	 * <p>
	 * 
	 * @see AsyncTask
	 */
	class LoadMembersTask extends AsyncTask<String, Void, List<String>> {
		@Override
		protected List<String> doInBackground(String... params) {
			try {
				// Runs on a background thread; the group id comes from the signed-in user's
				// teacher data, and any failure is printed and returns whatever memberIds holds.
				emGroup = EMGroupManager.getInstance().getGroupFromServer(AppContext.getUserInfo().getForTeacher().getHuanxinGroupId());
				memberIds = emGroup.getMembers();
				for (int i = 0; i < memberIds.size(); i++) {
					System.out.println(memberIds.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return memberIds;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute whether or not loading worked.
			closeLoadingDialog();
			try {
				// If the fetch failed and emGroup is null, the exception is caught and the grid
				// stays unset.
				setActivityTitle("群成员" + "(" + emGroup.getAffiliationsCount() + ")");
				memberGrid.setAdapter(new GroupMembersAdapter(GroupMembersActivity.this, result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(R.string.dialog_loading_getdata);
		}
	}
}
