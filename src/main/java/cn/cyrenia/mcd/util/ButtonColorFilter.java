/*
 * Gives a TextView a pressed look by tinting its background while it is touched and clearing the
 * tint on release or cancel.
 */
package cn.cyrenia.mcd.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 按钮按下时背景变暗、松开恢复的效果
 */
public class ButtonColorFilter {

	/**
	 * This semi-transparent black is drawn with SRC_ATOP, so only the background's opaque pixels
	 * darken.
	 */
	private static final int PRESSED_COLOR = 0x66000000;

	public static void setButtonFocusChanged(TextView button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable background = v.getBackground();
				if (background == null) {
					// Returning false here and below leaves the event unconsumed, so click
					// handling still runs.
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					background.setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					background.clearColorFilter();
					v.invalidate();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
}
