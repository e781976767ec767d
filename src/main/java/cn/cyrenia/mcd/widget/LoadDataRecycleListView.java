/*
 * Supplies a SuperSwipeRefreshLayout as the content of the shared loading frame and places a
 * full-size RecyclerView inside it; both are exposed so callers can configure them.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;

/**
 * 带加载中/无数据提示的RecyclerView：RecyclerView放在SuperSwipeRefreshLayout中可下拉刷新、上拉加载，
 * 无数据或失败时显示提示文字，点击提示回调OnClickReloadListener.onReload()
 */
public class LoadDataRecycleListView extends LoadDataFrameLayout {

	private SuperSwipeRefreshLayout refLayout;
	private RecyclerView recyclerView;

	public interface OnClickReloadListener extends LoadDataFrameLayout.OnClickReloadListener {
	}

	public LoadDataRecycleListView(Context context) {
		this(context, null);
	}

	public LoadDataRecycleListView(Context context, AttributeSet attrs) {
		super(context, attrs, new SuperSwipeRefreshLayout(context));
		// Reads back the layout the base constructor added as child 0, since it cannot be kept in
		// a field before super() returns.
		refLayout = (SuperSwipeRefreshLayout) getChildAt(0);
		// No LayoutManager is set here; callers must set one before the RecyclerView can lay out
		// items.
		recyclerView = new RecyclerView(context);
		refLayout.addView(recyclerView, new SuperSwipeRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SuperSwipeRefreshLayout getRefLayout() {
		return refLayout;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}
