/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. A text watcher and the focus callback both call
 * updateClearIcon, which swaps only the right compound drawable and keeps the other three.
 * isPhoneOpen switches between phone-number input capped at 11 characters and plain text with no
 * filters.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.cyrenia.ckj11128009.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空；
 * isPhoneOpen(true)时为手机号输入(数字键盘，最多11位)
 */
public class MyEditText2 extends EditText {

	private static final int PHONE_LENGTH = 11;

	private Drawable clearDrawable;

	public MyEditText2(Context context) {
		this(context, null);
	}

	public MyEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(R.drawable.widget_edit_clear);
		// Bounds must be set because setCompoundDrawables uses the drawable's own bounds; 18dp is
		// 54px at density 3.
		int size = (int) (18 * getResources().getDisplayMetrics().density);
		clearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sets the starting icon state for any text applied by the super constructor, which runs
		// before the watcher is attached.
		updateClearIcon();
	}

	/**
	 * 是否为手机号输入
	 */
	public void isPhoneOpen(boolean phone) {
		if (phone) {
			setInputType(InputType.TYPE_CLASS_PHONE);
			setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_LENGTH) });
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT);
			// An empty filter array removes the length limit, along with any other filter set
			// earlier.
			setFilters(new InputFilter[0]);
		}
	}

	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = hasFocus() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The null check skips focus changes that arrive before the constructor has loaded the
		// icon.
		if (clearDrawable != null) {
			updateClearIcon();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift is checked, and only while the icon is shown; slot 2 is the
		// right-hand drawable.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上时清空内容
			if (event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
				// The tap zone is measured from the right edge as padding plus icon width; e.g. a
				// 300px view with 20px right padding and a 54px icon clears for x >= 226.
				// Returning true consumes the event, so it does not reach the normal text
				// handling.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
