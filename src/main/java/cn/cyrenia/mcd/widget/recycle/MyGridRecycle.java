/*
 * Shows a horizontally scrolling grid of categories and draws a small scroll-position bar at its
 * bottom centre. initData must run before taps do anything, since it stores the activity, list and
 * group key the tap handler reads and installs the layout manager and adapter. A tap on a child is
 * mapped to its adapter position and that item goes to AllLevelTypeWidget.openCategoryTarget. The
 * bar is painted after the children, from the RecyclerView's own scroll range, extent and offset.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.vertify.activity.threeLevelType.AllLevelTypeWidget;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.ThreeLevelHorizonGridTypeAdapter;

/**
 * 横向滚动的三级分类宫格(超过5个时两行)，底部画滚动进度条；点击分类按其类型打开对应页面
 */
public class MyGridRecycle extends RecyclerView {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;
	private final float barHeight;

	private Activity activity;
	private List<CategoryVo> items;
	private String groupKey;

	public MyGridRecycle(Context context) {
		this(context, null);
	}

	public MyGridRecycle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are in dp turned into px; at density 2 the bar is 80 px wide and 6 px tall.
		float density = getResources().getDisplayMetrics().density;
		barWidth = 40 * density;
		barHeight = 3 * density;
		trackPaint.setColor(Color.parseColor("#e5e5e5"));
		thumbPaint.setColor(Color.RED);
		setHorizontalScrollBarEnabled(false);
		// Returns true only when a touch ends as a single tap, so drags and flings fall through to
		// normal scrolling.
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
		addOnItemTouchListener(new SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				View child = rv.findChildViewUnder(e.getX(), e.getY());
				// Every event goes to the detector, but only a completed tap over a child is
				// consumed and opens that child's item.
				if (child != null && detector.onTouchEvent(e)) {
					openCategory(rv.getChildAdapterPosition(child));
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * @param activity
	 *            打开详情的Activity
	 * @param items
	 *            三级分类
	 * @param barColor
	 *            滚动进度条颜色
	 * @param groupKey
	 *            所在页面id(传给详情页的nPageId)
	 */
	public void initData(Activity activity, List<CategoryVo> items, int barColor, String groupKey) {
		this.activity = activity;
		this.items = items;
		this.groupKey = groupKey;
		thumbPaint.setColor(barColor);
		// More than five items use two rows, so six items fill three columns of two; a null list
		// or up to five items use one row.
		int rows = items != null && items.size() > 5 ? 2 : 1;
		setLayoutManager(new GridLayoutManager(activity, rows, GridLayoutManager.HORIZONTAL, false));
		setAdapter(new ThreeLevelHorizonGridTypeAdapter(activity, items, activity));
	}

	/**
	 * 按分类类型打开(三级分类详情、酒店等)
	 */
	private void openCategory(int position) {
		// Ignores taps before initData and positions outside the list, such as -1 for a child with
		// no adapter position.
		if (activity == null || items == null || position < 0 || position >= items.size()) {
			return;
		}
		AllLevelTypeWidget.openCategoryTarget(activity, items.get(position), groupKey);
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		int range = computeHorizontalScrollRange();
		int extent = computeHorizontalScrollExtent();
		// No bar when everything fits; this also keeps range - extent below from being zero.
		if (range <= extent || range == 0) {
			return;
		}
		// 底部居中的滚动进度条
		float left = (getWidth() - barWidth) / 2;
		float top = getHeight() - barHeight * 2;
		c.drawRoundRect(new RectF(left, top, left + barWidth, top + barHeight), barHeight / 2, barHeight / 2, trackPaint);
		// The thumb's share of the bar equals the visible share: range 1000, extent 400, offset
		// 300 and an 80 px bar give a 32 px thumb placed (80-32)*300/600 = 24 px from the bar's
		// left.
		float thumbWidth = barWidth * extent / range;
		float thumbLeft = left + (barWidth - thumbWidth) * computeHorizontalScrollOffset() / (range - extent);
		c.drawRoundRect(new RectF(thumbLeft, top, thumbLeft + thumbWidth, top + barHeight), barHeight / 2, barHeight / 2, thumbPaint);
	}
}
