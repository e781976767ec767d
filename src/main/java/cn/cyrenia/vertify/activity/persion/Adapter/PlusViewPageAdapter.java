/*
 * Serves a fixed list of prebuilt page views to a ViewPager and uses each view itself as the key
 * for its page.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * plus会员权益分页适配器：每页是一个权益九宫格
 */
public class PlusViewPageAdapter extends PagerAdapter {

	private ArrayList<View> pages;

	public PlusViewPageAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so a page is added here and must be removed again in
		// destroyItem before it can be added once more.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
