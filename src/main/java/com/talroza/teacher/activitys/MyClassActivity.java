/*
 * Class screen with two tabs, homework list and student list. Both fragments are added to one
 * container at once and switched with hide and show. The ClassInfo from the "intent_classinfo"
 * extra is passed to both fragments as arguments and supplies the title. When the system restores
 * saved state, the screen finishes and reopens itself with the same extra instead of rebuilding
 * its tabs.
 */
package com.talroza.teacher.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.fragments.BaseFragment;
import com.talroza.teacher.fragments.HomeWorkListFragment;
import com.talroza.teacher.fragments.StudentListFragment;

/**
 * 我的班级
 *
 */
public class MyClassActivity extends BaseActivity {
	private Button workButton;
	private Button studentButton;

	private ClassInfo classInfo;

	private BaseFragment workFragment;
	private BaseFragment studentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass);
		// On a restore, initView is skipped and a fresh copy is started. This keeps the two
		// fragment fields matched to the fragments that copy adds itself.
		if (savedInstanceState != null) {
			// 状态恢复时关闭并重新打开本页面
			finish();
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_classinfo", getIntent().getSerializableExtra("intent_classinfo"));
			openActivity(MyClassActivity.class, bundle);
		} else {
			initView();
		}
	}

	@Override
	protected void initView() {
		classInfo = (ClassInfo) getIntent().getSerializableExtra(
				"intent_classinfo");

		hideRightButton();
		workButton = getViewById(R.id.btn_work, true);
		studentButton = getViewById(R.id.btn_student, true);

		Bundle args = new Bundle();
		// Both fragments receive the same argument bundle.
		args.putSerializable("intent_classinfo", classInfo);
		workFragment = new HomeWorkListFragment();
		workFragment.setArguments(args);
		studentFragment = new StudentListFragment();
		studentFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frameLayout, workFragment)
				.add(R.id.frameLayout, studentFragment).commit();

		// The click goes through onClick to switchTab, so the work tab shows first and the student
		// fragment is hidden.
		workButton.performClick();

		setActivityTitle(classInfo.getName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_work:
			switchTab(v);
			break;
		case R.id.btn_student:
			switchTab(v);
			break;
		default:
			break;
		}
	}

	private void switchTab(View v) {
		Resources res = getResources();
		// Both labels are reset to the normal color, then only the chosen one turns pink.
		workButton.setTextColor(res.getColor(R.color.textcolor1));
		studentButton.setTextColor(res.getColor(R.color.textcolor1));
		switch (v.getId()) {
		case R.id.btn_work:
			// commitAllowingStateLoss lets this transaction run even after the activity state has
			// been saved. The student branch uses plain commit, which throws in that case.
			getSupportFragmentManager().beginTransaction().hide(studentFragment).show(workFragment).commitAllowingStateLoss();
			workButton.setTextColor(res.getColor(R.color.pink));
			break;
		case R.id.btn_student:
			getSupportFragmentManager().beginTransaction().hide(workFragment).show(studentFragment).commit();
			studentButton.setTextColor(res.getColor(R.color.pink));
			break;
		default:
			break;
		}
	}
}
