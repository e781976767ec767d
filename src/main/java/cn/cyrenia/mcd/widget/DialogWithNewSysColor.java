/*
 * Builds dialogs whose positive button text takes the app's top colour, falling back to the
 * default colour when that setting is empty. A shared generic builder keeps the button-count type,
 * moves the negative button's text and listener onto the positive button when type is 1, runs the
 * common bind step, and stores the message TextView on the dialog. setMessageColor and
 * setMessageSize can then restyle the message after create().
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;

/**
 * 按钮文字为系统主色的提示对话框。
 * type 1：只有一个按钮(显示取消按钮的文字，如“知道了”)；type 2：取消、确定两个按钮
 */
public class DialogWithNewSysColor extends Dialog {

	private TextView messageText;

	public DialogWithNewSysColor(Context context) {
		super(context, R.style.widget_dialog);
	}

	/**
	 * Works only on a dialog made by a builder's create(); until then messageText is null.
	 */
	public void setMessageColor(int color) {
		messageText.setTextColor(color);
	}

	public void setMessageSize(int sp) {
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	/**
	 * DialogWithNewSysColor、DialogWithNewSysColor2的Builder的公共部分
	 */
	static abstract class SysColorBuilder<B extends SysColorBuilder<B>> extends AlertDialogBuilder<B> {

		private int type;

		SysColorBuilder(Context context, int type) {
			super(context);
			this.type = type;
		}

		/** 把内容放进对话框，确定按钮文字为系统主色，返回内容布局 */
		View bindSysColor(DialogWithNewSysColor dialog) {
			// Example: type 1 with a negative text set copies that text and its listener onto the
			// positive button; a null negative text leaves the positive button as the caller set
			// it.
			if (type == 1) {
				// 一个按钮时，按钮显示取消按钮的文字和动作
				if (negativeText != null) {
					positiveText = negativeText;
					positiveListener = negativeListener;
				}
			}
			// The first flag is false only for type 1, the one-button case; any other type value
			// passes true.
			View layout = bind(dialog, type != 1, true);
			dialog.messageText = (TextView) layout.findViewById(R.id.widget_dialog_tv_message);
			String color = StringUtil.isNotNull(HQCHApplication.PERSIONCENTER_TOP_COLOR) ? HQCHApplication.PERSIONCENTER_TOP_COLOR
					: HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
			((TextView) layout.findViewById(R.id.widget_dialog_btn_positive)).setTextColor(FunctionPublic.convertColor(color));
			return layout;
		}
	}

	public static class Builder extends SysColorBuilder<Builder> {

		public Builder(Context context, int type) {
			super(context, type);
		}

		public DialogWithNewSysColor create() {
			DialogWithNewSysColor dialog = new DialogWithNewSysColor(context);
			bindSysColor(dialog);
			return dialog;
		}
	}
}
