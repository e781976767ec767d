/*
 * A touch listener that dims the view to half opacity while pressed and restores full opacity on
 * release or cancel.
 */
package cn.cyrenia.mcd.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时半透明、松开恢复的触摸效果（不消费事件，点击监听照常生效）
 */
public class MyAlphaAnima implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
