/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with page titles
 * looked up at the same position.
 */
package cn.cyrenia.vertify.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器（页与标题一一对应）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;
	private ArrayList<String> titles;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are indexed by fragment position, so the title list needs at least as many
		// entries as the fragment list.
		return titles.get(position);
	}
}
