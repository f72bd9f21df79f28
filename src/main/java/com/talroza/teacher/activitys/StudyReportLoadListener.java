/*
 * Sends the study-report reply of StudyReport to handleStudyReportResponse. It does this on
 * success and also on failure, after a network-fail toast.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class StudyReportLoadListener extends OnHttpLoadListener {
	final  StudyReport report;
	StudyReportLoadListener(StudyReport report){
		this.report = report;
	}
	@Override
	public void onSuccess(String result) {
		report.handleStudyReportResponse(result);
	}

	@Override
	public void onFailure(String result) {
		report.showToast(R.string.toast_network_fail);
		report.handleStudyReportResponse(result);
	}
}
