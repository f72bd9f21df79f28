/*
 * Handles the joined-students check of TabstripActivity. When both "success" and
 * "hasJoinedStudents" are true, the "joinedStudents" array is parsed into UserInfo objects and
 * added to the activity's list. A two-button dialog then announces the count. Failures are
 * ignored.
 */
package com.talroza.teacher.activitys;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.OnHttpLoadListener;

import java.util.List;

import org.json.JSONObject;

class TabstripJoinedStudentsListener extends OnHttpLoadListener {
	final TabstripActivity activity;
	TabstripJoinedStudentsListener(TabstripActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				if (json.getBoolean("hasJoinedStudents")) {
					List<UserInfo>students = JSON.parseArray(json.getString("joinedStudents"), UserInfo.class);
					// The students are added to whatever the list already holds, so the title
					// counts earlier entries too. With 2 kept and 3 new ones, the title says 5.
					activity.students.addAll(students);
					if (activity.students.size()!=0) {
						String title = "有"+activity.students.size()+"个新同学拜入您的门下啦";
						// The dialog is stored on the activity, with the activity passed as its
						// last argument.
						activity.dialog = DialogUtil.show2Text2BtnDialog(activity,5,title, activity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String result) {
	}
}
