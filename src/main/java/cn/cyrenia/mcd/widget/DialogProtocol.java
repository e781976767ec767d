/*
 * Two-button text dialog whose Builder binds the alert layout, left-aligns the message, and stores
 * the cancel button, sure button and divider in the dialog. Callers can then hide cancel or
 * restyle sure after create.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 协议/规则说明对话框：可滚动的长文字，取消、确定按钮(取消可隐藏，确定按钮背景可设置)
 */
public class DialogProtocol extends Dialog {

	private TextView cancelButton;
	private TextView sureButton;
	private View btnDivider;

	public DialogProtocol(Context context) {
		super(context, R.style.widget_dialog);
	}

	/**
	 * 隐藏取消按钮
	 */
	public void setButtonCancelHidden() {
		// The view fields are set only by Builder.create. This method and setButtonSureColor
		// therefore need a dialog from create or show, not one made with the constructor alone.
		cancelButton.setVisibility(View.GONE);
		btnDivider.setVisibility(View.GONE);
	}

	/**
	 * 设置确定按钮背景(文字变白色)
	 */
	public void setButtonSureColor(Drawable drawable) {
		sureButton.setBackground(drawable);
		sureButton.setTextColor(Color.WHITE);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogProtocol create() {
			DialogProtocol dialog = new DialogProtocol(context);
			View layout = bind(dialog, true, true);
			((TextView) layout.findViewById(R.id.widget_dialog_tv_message)).setGravity(Gravity.LEFT);
			dialog.cancelButton = (TextView) layout.findViewById(R.id.widget_dialog_btn_negative);
			dialog.sureButton = (TextView) layout.findViewById(R.id.widget_dialog_btn_positive);
			dialog.btnDivider = layout.findViewById(R.id.widget_dialog_btn_divider);
			return dialog;
		}

		/**
		 * Shows at once, so changes such as setButtonCancelHidden are applied to a dialog already
		 * on screen.
		 */
		public DialogProtocol show() {
			DialogProtocol dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
