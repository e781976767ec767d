/*
 * Resizes the first child of a FrameLayout content view whenever the window's visible frame
 * changes, so the content stays above the soft keyboard. A global layout listener calls
 * possiblyResizeChildOfContent. That method compares the visible bottom edge with the last one
 * seen and sets the child's layout height.
 */
package cn.cyrenia.mcd.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式页面中adjustResize不生效(Android bug 5497)：软键盘弹出时按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {

	/**
	 * @param content 页面的内容根视图(android.R.id.content)
	 */
	public static void assistActivity(View content) {
		// The instance stays reachable through the listener it registers, so the caller needs no
		// reference to it.
		new AndroidBug5497Workaround(content);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private AndroidBug5497Workaround(View content) {
		if (!(content instanceof FrameLayout) || ((FrameLayout) content).getChildCount() == 0) {
			// Without a FrameLayout that has a child there is nothing to resize, and no listener
			// is added.
			return;
		}
		mChildOfContent = ((FrameLayout) content).getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// Work is skipped when the visible bottom is unchanged, since each requestLayout triggers
		// another global layout pass.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// A loss of more than a quarter of the root height is read as the keyboard. With root
			// 2000 and visible bottom 1200, the difference is 800 > 500, so the height becomes
			// 1200. With bottom 1900 the difference is 100, so the height stays 2000.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// 键盘弹出
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// 键盘收起
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// The bottom edge of the visible frame serves as the usable height.
		return r.bottom;
	}
}
