/*
 * Guide screen that pages through five full-screen images, one LuncherFragment per page. The
 * pager's page count comes from the length of CONTENT, and each fragment is created from its page
 * position alone.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.talroza.teacher.R;
import com.talroza.teacher.fragments.LuncherFragment;

/**
 * 引导页
 *
 */
public class LuncherActivity extends BaseActivity {
	/**
	 * Its length sets the page count, and its order is the page order.
	 */
	public static final int[] CONTENT = new int[] {
			R.drawable.luncher1, R.drawable.luncher2, R.drawable.luncher3,
			R.drawable.luncher4, R.drawable.luncher5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luncher);
		initView();
	}

	@Override
	protected void initView() {
		LauncherPagerAdapter adapter = new LauncherPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
	}

	/**
	 * FragmentStatePagerAdapter keeps only the saved state of pages that leave the screen, not the
	 * fragments themselves.
	 */
	class LauncherPagerAdapter extends FragmentStatePagerAdapter {

		public LauncherPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return LuncherFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Every page title is empty.
			return "";
		}

	}

}
