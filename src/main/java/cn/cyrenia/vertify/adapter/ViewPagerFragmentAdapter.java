/*
 * Reuses ViewPagerAdapter's page views but reports every page as POSITION_NONE, so
 * notifyDataSetChanged makes the ViewPager destroy and recreate all pages.
 */
package cn.cyrenia.vertify.adapter;

import android.view.View;

import java.util.List;

/**
 * 轮播ViewPager适配器：每页是列表中的一个View（图片），数据更新后按新列表重建页面
 */
public class ViewPagerFragmentAdapter extends ViewPagerAdapter {

	public ViewPagerFragmentAdapter(List<View> pageViews) {
		super(pageViews);
	}

	@Override
	public int getItemPosition(Object object) {
		//数据更新后页面全部重建
		return POSITION_NONE;
	}
}
