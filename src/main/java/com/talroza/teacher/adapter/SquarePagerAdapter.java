/*
 * Gives a ViewPager three fixed fragments, in the order answers, blackboard, curriculum. All three
 * are created once in the constructor, and getItem returns those same instances each time.
 */
package com.talroza.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.teacher.fragments.SquareAnswerFragment;
import com.talroza.teacher.fragments.SquareBlackboardFragment;
import com.talroza.teacher.fragments.SquareCurriculumFragment;

import java.util.ArrayList;
import java.util.List;

public class SquarePagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments ;
	
	public SquarePagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<Fragment>();
		fragments.add(new SquareAnswerFragment());
		fragments.add(new SquareBlackboardFragment());
		fragments.add(new SquareCurriculumFragment());
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions are 0 to 2; any other value makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	

}
