/*
 * Pages second-level categories with one TwoLevelFragmnet per CategoryVo, using the category name
 * as the tab title. getItem builds a new fragment each time the pager asks for a page. It passes
 * the secondary category id and nPageId as arguments and hands over whichever addCarListener is
 * set at that moment.
 */
package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.threeLevelType.TwoLevelFragmnet;

import java.util.List;

/**
 * 二级分类组件的ViewPager：每个二级类目一页(TwoLevelFragmnet)，标题为类目名
 */
public class TwoVPAdapter extends FragmentStatePagerAdapter {

	private List<CategoryVo> categories;
	private String nPageId;
	private AddCarListener addCarListener;

	public TwoVPAdapter(FragmentManager fm, FragmentActivity activity, List<CategoryVo> categories, String nPageId) {
		super(fm);
		this.categories = categories;
		this.nPageId = nPageId;
	}

	/**
	 * Fragments already created by getItem keep the listener they were given then; only later
	 * pages receive a new value.
	 */
	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}

	@Override
	public Fragment getItem(int position) {
		TwoLevelFragmnet fragment = TwoLevelFragmnet.newInstance();
		Bundle bundle = new Bundle();
		// Values go in as fragment arguments so they are kept when the FragmentManager recreates
		// the fragment.
		bundle.putString("secondCategoryId", categories.get(position).getSecCategoryId());
		bundle.putString("nPageId", nPageId);
		fragment.setArguments(bundle);
		fragment.setAddCarListener(addCarListener);
		return fragment;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getName();
	}
}
