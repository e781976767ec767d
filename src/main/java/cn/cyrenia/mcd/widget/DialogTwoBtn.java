/*
 * Builds a dialog styled with widget_dialog whose content comes from the shared AlertDialogBuilder
 * bind step with both flags true; show() runs create() and then Dialog.show(), and returns the
 * shown dialog so the caller can dismiss it later.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;

import cn.cyrenia.ckj11128009.R;

/**
 * 两个按钮(取消/确定)的提示对话框
 */
public class DialogTwoBtn extends Dialog {

	public DialogTwoBtn(Context context) {
		super(context, R.style.widget_dialog);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogTwoBtn create() {
			DialogTwoBtn dialog = new DialogTwoBtn(context);
			bind(dialog, true, true);
			return dialog;
		}

		public DialogTwoBtn show() {
			DialogTwoBtn dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
