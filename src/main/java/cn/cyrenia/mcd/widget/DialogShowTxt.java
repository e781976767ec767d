/*
 * One-button dialog for long text: its Builder binds the alert layout without the negative button
 * and with auto-dismiss, then left-aligns the message.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 显示一段较长说明文字(左对齐、可滚动)的对话框，一个确定按钮
 */
public class DialogShowTxt extends Dialog {

	public DialogShowTxt(Context context) {
		super(context, R.style.widget_dialog);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogShowTxt create() {
			DialogShowTxt dialog = new DialogShowTxt(context);
			// The gravity change has to follow bind, because bind creates the layout it alters.
			View layout = bind(dialog, false, true);
			((TextView) layout.findViewById(R.id.widget_dialog_tv_message)).setGravity(Gravity.LEFT);
			return dialog;
		}
	}
}
