/*
 * Pages through a homework's questions with one WorkQuestionFragment per QuestionInfo, passing the
 * question with the user's chosen option id as text and typed answer. FragmentStatePagerAdapter
 * may drop and rebuild pages, so getItem builds a new fragment on every call.
 */
package com.talroza.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.teacher.bean.QuestionInfo;
import com.talroza.teacher.fragments.WorkQuestionFragment;

import java.util.List;

public class TodoTitlePagerAdapter extends FragmentStatePagerAdapter {
	// 作业详情页
	private List<QuestionInfo> questions;
	
	public TodoTitlePagerAdapter(FragmentManager fm,List<QuestionInfo> questions) {
		super(fm);
		this.questions = questions;
	}

	@Override
	public Fragment getItem(final int position) {
		return new WorkQuestionFragment().newInstance(questions.get(position), questions.get(position).getUserChoiceOptionId()+"", questions.get(position).getUserInputAnswer(), true);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return questions == null ? 0 : questions.size();
	}

}
