/*
 * A ListView that draws one extra header view over its top edge, showing the category of the first
 * visible product. onMeasure sizes the header to the list width. onLayout resets the header to the
 * top and calls configureHeaderView, and dispatchDraw paints it over the rows when it is flagged
 * visible. Outside layout, the header is updated only when configureHeaderView is called.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;

/**
 * 顶部悬浮分组标题的ListView：滚动时由configureHeaderView(第一个可见项)把悬浮标题设为该项商品的分类名，
 * 下一项是新分类且快到顶部时，悬浮标题被顶上去
 */
public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	/**
	 * Set by configureHeaderView; false hides the header when the first visible item has no
	 * category.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/**
	 * 取第position项的分类名(适配器的项为外卖商品)
	 */
	private String getCategoryName(int position) {
		ListAdapter adapter = getAdapter();
		// Out-of-range positions, such as position + 1 past the last item, give null.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return null;
		}
		Object item = adapter.getItem(position);
		// Items that are not TakeawayProductVo give null, which hides the header.
		if (item instanceof TakeawayProductVo) {
			return ((TakeawayProductVo) item).getCategoryName();
		}
		return null;
	}

	/**
	 * 根据第一个可见项更新悬浮标题
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null) {
			return;
		}
		String name = getCategoryName(position);
		if (name == null || name.length() == 0) {
			mHeaderViewVisible = false;
			invalidate();
			return;
		}
		if (mHeaderView instanceof TextView) {
			((TextView) mHeaderView).setText(name);
		}
		// y is the header's top edge: 0 pins it to the top, and a negative value pushes it up past
		// the top.
		int y = 0;
		// 下一项为新分类时，悬浮标题随它的顶部上移
		String nextName = getCategoryName(position + 1);
		View firstView = getChildAt(0);
		if (nextName != null && !nextName.equals(name) && firstView != null) {
			int bottom = firstView.getBottom();
			// The first row is the last of its category here. Once its bottom rises above the
			// header's height, the header moves up by the difference; e.g. a 60px header and a
			// bottom at 45 give y = -15.
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
			}
		}
		// Measuring and laying out again only when the offset changes or the header was hidden
		// avoids that work on frames where nothing moved.
		if (mHeaderView.getTop() != y || !mHeaderViewVisible) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mHeaderViewHeight, MeasureSpec.EXACTLY));
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			// A positive fixed height in the header's layout params is used exactly; otherwise the
			// header picks its own height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			// Layout first pins the header at y 0, then configureHeaderView moves it up if the
			// next category is pushing it.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null) {
			canvas.save();
			// The header is not a child, so it is drawn by hand, shifted to its own top, after the
			// rows so it sits above them.
			canvas.translate(0, mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
