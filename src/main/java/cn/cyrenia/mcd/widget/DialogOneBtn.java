/*
 * A themed dialog whose Builder binds the alert layout with the negative button hidden and the
 * positive button dismissing before its listener runs.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;

import cn.cyrenia.ckj11128009.R;

/**
 * 只有一个确定按钮的提示对话框
 */
public class DialogOneBtn extends Dialog {

	public DialogOneBtn(Context context) {
		super(context, R.style.widget_dialog);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogOneBtn create() {
			DialogOneBtn dialog = new DialogOneBtn(context);
			bind(dialog, false, true);
			return dialog;
		}
	}
}
