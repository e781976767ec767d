/*
 * A LinearLayout that forwards every onSizeChanged call, with the new and old sizes, to one
 * optional listener after the framework's own handling.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时(如软键盘弹出/收起)通知监听器的LinearLayout
 */
public class MyResizeLinearLayout extends LinearLayout {

	private OnResizeListener mListener;

	public interface OnResizeListener {
		/**
		 * Receives the new and previous width and height; on the first sizing the old values are
		 * 0.
		 */
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public MyResizeLinearLayout(Context context) {
		super(context);
	}

	public MyResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
