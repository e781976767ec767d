/*
 * Supplies a PullDownListView with no fading edge as the content of the shared loading frame and
 * exposes it through getListView.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带加载中/无数据提示的分页列表：内含PullDownListView，
 * 无数据或失败时显示提示文字，点击提示回调OnClickReloadListener.onReload()
 */
public class LoadDataListView extends LoadDataFrameLayout {

	private PullDownListView listView;

	public interface OnClickReloadListener extends LoadDataFrameLayout.OnClickReloadListener {
	}

	public LoadDataListView(Context context) {
		this(context, null);
	}

	public LoadDataListView(Context context, AttributeSet attrs) {
		super(context, attrs, newListView(context));
		// The base constructor added the list as child 0; a static factory builds it because
		// instance fields cannot be set before super().
		listView = (PullDownListView) getChildAt(0);
	}

	private static PullDownListView newListView(Context context) {
		PullDownListView listView = new PullDownListView(context);
		listView.setFadingEdgeLength(0);
		return listView;
	}

	public PullDownListView getListView() {
		return listView;
	}
}
