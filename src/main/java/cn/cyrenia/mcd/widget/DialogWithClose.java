/*
 * Builds a dialog whose content comes from the shared bind step with its first flag false and its
 * second true, then makes the close icon in the bound layout visible and wires it to dismiss the
 * dialog.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.cyrenia.ckj11128009.R;

/**
 * 右上角带关闭按钮、底部一个确定按钮的提示对话框
 */
public class DialogWithClose extends Dialog {

	public DialogWithClose(Context context) {
		super(context, R.style.widget_dialog);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogWithClose create() {
			final DialogWithClose dialog = new DialogWithClose(context);
			View layout = bind(dialog, false, true);
			// The close icon id must exist in the layout that bind returns, or findViewById yields
			// null and the next line throws.
			View closeView = layout.findViewById(R.id.widget_dialog_img_close);
			closeView.setVisibility(View.VISIBLE);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
