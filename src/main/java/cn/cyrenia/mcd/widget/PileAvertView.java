/*
 * A ViewGroup that lays out a row of avatar images overlapping from left to right. setAvertImages
 * rebuilds the children, one per slot, and fills them from the URL list, leaving the rest on the
 * default image. onMeasure sizes each child exactly and sums the row width. onLayout places each
 * child one step, of size minus overlap, to the right of the one before.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

import cn.cyrenia.ckj11128009.R;

/**
 * 重叠排列的成团头像：每个头像40dp，相邻重叠10dp；已参团的显示头像，空位显示默认图
 */
public class PileAvertView extends ViewGroup {

	private final int avertSize; // 头像直径
	private final int pileOffset; // 相邻头像重叠宽度
	private final int startMargin; // 左侧留白

	public PileAvertView(Context context) {
		this(context, null);
	}

	public PileAvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		avertSize = (int) (40 * density);
		pileOffset = (int) (10 * density);
		startMargin = (int) (5 * density);
	}

	/**
	 * @param urls
	 *            已参团成员头像
	 * @param totalNum
	 *            成团人数
	 */
	public void setAvertImages(List<String> urls, int totalNum) {
		removeAllViews();
		// The slot count is the larger of totalNum and the URL count, so extra members are never
		// cut off; e.g. 2 URLs and totalNum 5 give 2 photos and 3 placeholders.
		int count = Math.max(totalNum, urls == null ? 0 : urls.size());
		for (int i = 0; i < count; i++) {
			RemoteImageView image = new RemoteImageView(getContext());
			image.setDefaultImage(R.drawable.widget_pile_default_head);
			image.setImageUrlRound(urls != null && i < urls.size() ? urls.get(i) : null, avertSize);
			addView(image);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int childSpec = MeasureSpec.makeMeasureSpec(avertSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
		// Row width is two margins plus count avatars minus count-1 overlaps; at density 2 with 3
		// avatars that is 20 + 240 - 40 = 220px.
		int width = count == 0 ? 0 : startMargin * 2 + avertSize * count - pileOffset * (count - 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(avertSize, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Centres the avatars vertically when the view is taller than one avatar.
		int top = (getMeasuredHeight() - avertSize) / 2;
		// 后面的头像压在前面头像上
		for (int i = 0; i < getChildCount(); i++) {
			// Each step is avertSize - pileOffset. Later children are drawn after earlier ones, so
			// each covers the right edge of the one before.
			int left = startMargin + i * (avertSize - pileOffset);
			getChildAt(i).layout(left, top, left + avertSize, top + avertSize);
		}
	}
}
