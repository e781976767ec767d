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
 * 按钮文字为系统主色的提示对话框(外卖商品可售时间等，标题加粗)。
 * type 1：只有一个按钮(显示取消按钮的文字，如“知道了”)；type 2：取消、确定两个按钮
 */
public class DialogWithNewSysColor2 extends Dialog {

	private TextView messageText;

	public DialogWithNewSysColor2(Context context) {
		super(context, R.style.widget_dialog);
	}

	public void setMessageColor(int color) {
		messageText.setTextColor(color);
	}

	public void setMessageSize(int sp) {
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		private int type;

		public Builder(Context context, int type) {
			super(context);
			this.type = type;
		}

		public DialogWithNewSysColor2 create() {
			DialogWithNewSysColor2 dialog = new DialogWithNewSysColor2(context);
			if (type == 1) {
				// 一个按钮时，按钮显示取消按钮的文字和动作
				if (negativeText != null) {
					positiveText = negativeText;
					positiveListener = negativeListener;
				}
			}
			View layout = bind(dialog, type != 1, true);
			dialog.messageText = (TextView) layout.findViewById(R.id.widget_dialog_tv_message);
			((TextView) layout.findViewById(R.id.widget_dialog_tv_title)).getPaint().setFakeBoldText(true);
			String color = StringUtil.isNotNull(HQCHApplication.PERSIONCENTER_TOP_COLOR) ? HQCHApplication.PERSIONCENTER_TOP_COLOR
					: HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
			((TextView) layout.findViewById(R.id.widget_dialog_btn_positive)).setTextColor(FunctionPublic.convertColor(color));
			return dialog;
		}
	}
}
