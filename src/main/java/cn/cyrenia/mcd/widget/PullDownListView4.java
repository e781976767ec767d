/*
 * Adds a footer-refresh listener type of its own and adapts it to PullDownListView's
 * OnFootRefreshListener, so callers register through this subclass while the parent class still
 * drives loading.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有上拉分页(滑到底部自动加载/点击加载更多)的列表，不带下拉刷新
 */
public class PullDownListView4 extends PullDownListView {

	public PullDownListView4(Context context) {
		super(context);
	}

	public PullDownListView4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnFootRefreshListener4 {
		public void onFootRefresh();
	}

	public void setonFootRefreshListener(final OnFootRefreshListener4 listener) {
		// The wrapper calls the given listener without a null check, so a non-null listener is
		// required.
		setonFootRefreshListener(new OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				listener.onFootRefresh();
			}
		});
	}
}
