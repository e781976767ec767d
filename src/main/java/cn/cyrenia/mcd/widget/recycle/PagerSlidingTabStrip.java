/*
 * Builds a row of text tabs from a ViewPager adapter's page titles and keeps it in step with the
 * pager. setViewPager must be called once the pager has its adapter: it adds the page listener the
 * strip depends on, then builds the tabs. Scroll callbacks store the current page and fraction,
 * scroll the row so the active tab sits near the centre, and redraw; onDraw paints the indicator
 * from that stored state. A listener set with setOnPageChangeListener receives each callback after
 * the strip has handled it.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的可横向滚动标签栏：标签为各页标题，当前页标签下画指示线，点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	private int tabCount;
	private int currentPosition = 0;
	/**
	 * Fraction of the way from currentPosition to the next page, from 0 up to but below 1, as the
	 * pager reports it.
	 */
	private float currentPositionOffset = 0f;

	private int textColor = Color.parseColor("#666666");
	private int textSize; // px
	private int textSizeSelected; // px
	private boolean shouldExpand = false; // 标签平分宽度
	private final int tabPadding;
	private final int indicatorHeight;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip's width when tabs are narrower;
		// willNotDraw false is needed for onDraw to run at all.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		tabPadding = (int) (12 * density);
		indicatorHeight = (int) (2 * density);
		textSize = (int) (14 * density);
		textSizeSelected = textSize;
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// The row follows the finger: halfway to the next page with a 200 px tab adds
					// 100 px to the target scroll.
					scrollToChild(position, (int) (positionOffset * tab.getWidth()));
				}
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				currentPositionOffset = 0;
				updateTabStyles();
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// Once the swipe settles, snap to the pager's current item with no partial
					// offset.
					scrollToChild(currentPagerItem(), 0);
				}
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	private int currentPagerItem() {
		return pager == null ? 0 : pager.getCurrentItem();
	}

	/**
	 * 页面切换监听(标签栏自身占用了ViewPager的监听，外部监听通过这里转发)
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 按ViewPager的页标题重建标签
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Requires the pager to be set; a pager with no adapter yields zero tabs.
		tabCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tab keeps its own index, so a click selects that page and the pager's
					// callbacks then update the strip.
					pager.setCurrentItem(position);
				}
			});
			// With shouldExpand each tab gets width 0 and weight 1 so all share the row equally;
			// otherwise each is as wide as its text plus padding.
			LinearLayout.LayoutParams lp = shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		indicatorPaint.setColor(textColor);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(textColor);
			// Selection is read from the pager's current item, so the larger size and bold text
			// follow the selected page rather than the in-swipe position.
			boolean selected = i == currentPagerItem();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSizeSelected : textSize);
			tab.getPaint().setFakeBoldText(selected);
			if (shouldExpand) {
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// 让当前标签尽量居中
		int scrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		scrollTo(Math.max(0, scrollX), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// 滑动过程中指示线在相邻两个标签间过渡
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		int height = getHeight();
		// The line fills the bottom indicatorHeight px and is inset by the tab padding on both
		// sides.
		canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, indicatorPaint);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
		invalidate();
	}

	/**
	 * 标签栏背景色
	 */
	public void setBGColor(int color) {
		setBackgroundColor(color);
	}

	/**
	 * 标签文字大小(px)
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * 选中标签文字大小(px)
	 */
	public void setTextSizeSelected(int textSizePx) {
		this.textSizeSelected = textSizePx;
		updateTabStyles();
	}

	/**
	 * 标签是否平分宽度
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}
}
