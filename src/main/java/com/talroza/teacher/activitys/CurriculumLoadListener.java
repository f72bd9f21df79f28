/*
 * Sends both successful and failed course-list replies to MyCurriculumActivity.parseCourseList and
 * adds a network-failure toast on failure. On finish it stops the list's refresh and load-more
 * indicators and hides the empty layout, whatever the result.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class CurriculumLoadListener extends OnHttpLoadListener{
	final MyCurriculumActivity activity;

	CurriculumLoadListener(MyCurriculumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.parseCourseList(content);
	}
	
	@Override
	public void onFailure(String string) {
		activity.parseCourseList(string);
		activity.showToast(R.string.toast_network_fail);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
