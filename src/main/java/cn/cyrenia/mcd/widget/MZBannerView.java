/*
 * A banner that fakes endless paging by giving its ViewPager 500 times as many pages as data items
 * and mapping each page back with position modulo the item count. setPages installs a fresh
 * adapter, jumps to a middle page that maps to item 0, and rebuilds the dot indicators. start
 * posts a runnable on the main looper that advances one page per interval and reposts itself while
 * isLoop stays true; a held touch delays it, and pause() and detaching cancel it. Page-change
 * callbacks and clicks report the real item index.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;

/**
 * 轮播广告条：ViewPager循环翻页，start()后按间隔自动翻页，底部圆点指示器，
 * 页面由MZHolderCreator创建的MZViewHolder生成
 */
public class MZBannerView extends RelativeLayout {

	/**
	 * With 3 items the adapter reports 1500 pages; a single item is not multiplied, so it cannot
	 * be swiped around.
	 */
	private static final int LOOP_MULTIPLE = 500; // 循环时页数放大倍数

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private final ArrayList<ImageView> indicators = new ArrayList<ImageView>();
	/**
	 * Index 0 is the unselected drawable, index 1 the selected one.
	 */
	private int[] indicatorRes = new int[] { R.drawable.widget_banner_indicator_normal, R.drawable.widget_banner_indicator_selected };
	private boolean indicatorVisible = true;

	private List<?> datas = new ArrayList<Object>();
	private MZHolderCreator<?> holderCreator;
	private BannerPageClickListener pageClickListener;
	private ViewPager.OnPageChangeListener outPageChangeListener;

	private int delayedTime = 3000;
	private boolean isLoop = false; // 是否在自动轮播
	/**
	 * A main-looper handler, so the loop runs on the UI thread whichever thread calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable loopRunnable = new Runnable() {
		@Override
		public void run() {
			// Each tick re-checks the state, so a cleared isLoop or a drop to one item ends the
			// chain instead of reposting.
			if (isLoop && getRealCount() > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				handler.postDelayed(this, delayedTime);
			}
		}
	};

	public interface BannerPageClickListener {
		void onPageClick(View view, int position);
	}

	public MZBannerView(Context context) {
		this(context, null);
	}

	public MZBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(R.id.widget_banner_viewpager);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = dip2px(8);
		addView(indicatorLayout, lp);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (outPageChangeListener != null && getRealCount() > 0) {
					// Positions are reduced modulo the item count before reaching the outside
					// listener; the offsets pass through unchanged.
					outPageChangeListener.onPageScrolled(position % getRealCount(), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Guards the modulo against division by zero when there is no data.
				if (getRealCount() == 0) {
					return;
				}
				int realPosition = position % getRealCount();
				updateIndicators(realPosition);
				if (outPageChangeListener != null) {
					outPageChangeListener.onPageSelected(realPosition);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (outPageChangeListener != null) {
					outPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	private int dip2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private int getRealCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * 设置数据和页面创建器
	 */
	public void setPages(List<?> datas, MZHolderCreator<?> holderCreator) {
		this.datas = datas == null ? new ArrayList<Object>() : datas;
		this.holderCreator = holderCreator;
		viewPager.setAdapter(new BannerAdapter());
		if (getRealCount() > 1) {
			// 从中间开始，左右都可以循环滑动
			int start = getRealCount() * LOOP_MULTIPLE / 2;
			viewPager.setCurrentItem(start - start % getRealCount(), false);
		}
		// Built after setCurrentItem so the first selected dot matches the starting page.
		createIndicators();
	}

	/**
	 * 开始自动轮播
	 */
	public void start() {
		// Removing first keeps only one pending runnable when start is called twice.
		handler.removeCallbacks(loopRunnable);
		if (getRealCount() > 1) {
			isLoop = true;
			handler.postDelayed(loopRunnable, delayedTime);
		}
	}

	/**
	 * 暂停自动轮播
	 */
	public void pause() {
		isLoop = false;
		handler.removeCallbacks(loopRunnable);
	}

	/**
	 * 自动轮播间隔(毫秒)
	 */
	public void setDelayedTime(int delayedTime) {
		// Zero or negative values are ignored, keeping the previous interval, 3000 ms by default.
		if (delayedTime > 0) {
			this.delayedTime = delayedTime;
		}
	}

	public void setIndicatorVisible(boolean visible) {
		this.indicatorVisible = visible;
		indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置指示器未选中、选中的图片
	 */
	public void setIndicatorRes(int unSelectRes, int selectRes) {
		indicatorRes = new int[] { unSelectRes, selectRes };
		// Redraws existing dots at once; with no data there are none to update.
		if (getRealCount() > 0) {
			updateIndicators(viewPager.getCurrentItem() % getRealCount());
		}
	}

	public void setBannerPageClickListener(BannerPageClickListener listener) {
		this.pageClickListener = listener;
	}

	/**
	 * 页面切换监听，position为数据中的实际位置
	 */
	public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
		// Only one outside listener is kept; a new call replaces the previous one.
		this.outPageChangeListener = listener;
	}

	private void createIndicators() {
		indicatorLayout.removeAllViews();
		indicators.clear();
		// Zero or one item hides the dots whatever indicatorVisible says, and leaves no dots for
		// updateIndicators.
		if (getRealCount() <= 1) {
			indicatorLayout.setVisibility(View.GONE);
			return;
		}
		indicatorLayout.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
		for (int i = 0; i < getRealCount(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = dip2px(3);
			lp.rightMargin = dip2px(3);
			indicatorLayout.addView(dot, lp);
			indicators.add(dot);
		}
		updateIndicators(viewPager.getCurrentItem() % getRealCount());
	}

	private void updateIndicators(int selected) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == selected ? indicatorRes[1] : indicatorRes[0]);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播，松开后继续
		if (isLoop) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(loopRunnable);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// On release the countdown restarts from a full interval rather than resuming.
				handler.removeCallbacks(loopRunnable);
				handler.postDelayed(loopRunnable, delayedTime);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels pending ticks once the view leaves the window; isLoop is left as it is.
		handler.removeCallbacks(loopRunnable);
		super.onDetachedFromWindow();
	}

	class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return getRealCount() > 1 ? getRealCount() * LOOP_MULTIPLE : getRealCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Only called when the adapter reports pages, so the item count is at least 1 here.
			final int realPosition = position % getRealCount();
			// A new holder and view are created for each instantiated page; nothing is reused.
			MZViewHolder holder = holderCreator.createViewHolder();
			View view = holder.createView(container.getContext());
			holder.onBind(container.getContext(), realPosition, datas.get(realPosition));
			// The final realPosition makes the click report the data index, not the large pager
			// position.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pageClickListener != null) {
						pageClickListener.onPageClick(v, realPosition);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
