/*
 * Six digit boxes sit in a row under a transparent, cursorless EditText that holds the real text.
 * Each text change redraws the boxes through refreshBoxes. It then tells the listener whether the
 * text shrank or reached six digits. Clicking the view focuses the hidden field and asks for the
 * soft keyboard.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 短信验证码输入框：6个方格逐位显示输入的数字(当前输入位高亮)，
 * 输入满6位回调inputComplete，删除时回调deleteContent
 */
public class VerificationCodeView extends RelativeLayout {

	private static final int CODE_LENGTH = 6;

	private TextView[] codeTexts = new TextView[CODE_LENGTH];
	private EditText inputEdit; // 透明输入框，覆盖在方格上接收输入
	private Drawable focusDrawable;
	private InputCompleteListener inputCompleteListener;

	public interface InputCompleteListener {
		void inputComplete();

		void deleteContent();
	}

	public VerificationCodeView(Context context) {
		this(context, null);
	}

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout boxLayout = new LinearLayout(context);
		boxLayout.setOrientation(LinearLayout.HORIZONTAL);
		int boxSize = (int) (42 * density);
		for (int i = 0; i < CODE_LENGTH; i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setTextColor(Color.parseColor("#333333"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxSize, 1);
			lp.leftMargin = lp.rightMargin = (int) (4 * density);
			boxLayout.addView(tv, lp);
			codeTexts[i] = tv;
		}
		// Boxes are added before the EditText, so the EditText lies on top in the RelativeLayout
		// and takes the taps.
		addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		inputEdit = new EditText(context);
		inputEdit.setBackgroundColor(Color.TRANSPARENT);
		inputEdit.setTextColor(Color.TRANSPARENT);
		inputEdit.setCursorVisible(false);
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps input at six characters, so a longer paste is cut to six.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CODE_LENGTH) });
		addView(inputEdit, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
		inputEdit.addTextChangedListener(new TextWatcher() {
			private int lastLength = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The length before each change is kept so afterTextChanged can tell a deletion
				// from an insertion.
				lastLength = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshBoxes();
				if (inputCompleteListener == null) {
					return;
				}
				// Any shrink counts as deletion and is checked first; reaching exactly six by
				// growth fires inputComplete.
				if (s.length() < lastLength) {
					inputCompleteListener.deleteContent();
				} else if (s.length() == CODE_LENGTH) {
					inputCompleteListener.inputComplete();
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
		// The first pass highlights box 0 before any input.
		refreshBoxes();
	}

	/**
	 * 当前输入位方格的背景
	 */
	public void setEtBackgroundDrawableFocus(Context context, Drawable drawable) {
		this.focusDrawable = drawable;
		refreshBoxes();
	}

	public void setInputCompleteListener(InputCompleteListener listener) {
		this.inputCompleteListener = listener;
	}

	/**
	 * 已输入的验证码
	 */
	public String getInputContent() {
		return inputEdit.getText().toString();
	}

	private void refreshBoxes() {
		String code = inputEdit.getText().toString();
		for (int i = 0; i < CODE_LENGTH; i++) {
			codeTexts[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
			// The next box to fill is highlighted, or the last once full: 3 digits highlight index
			// 3, and 6 digits keep index 5.
			boolean focus = i == Math.min(code.length(), CODE_LENGTH - 1);
			if (focus && focusDrawable != null) {
				codeTexts[i].setBackground(focusDrawable);
			} else {
				// Boxes other than the highlighted one use the fixed box background resource.
				codeTexts[i].setBackgroundResource(R.drawable.widget_code_box_bg);
			}
		}
	}

	private void showKeyboard() {
		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
