/*
 * Subclass dialog built through the same shared system-colour builder; after binding, the layout's
 * title TextView is given fake-bold paint, and the message setters are inherited.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 按钮文字为系统主色的提示对话框(外卖商品可售时间等，标题加粗)。
 * type 1：只有一个按钮(显示取消按钮的文字，如“知道了”)；type 2：取消、确定两个按钮
 */
public class DialogWithNewSysColor2 extends DialogWithNewSysColor {

	public DialogWithNewSysColor2(Context context) {
		super(context);
	}

	public static class Builder extends SysColorBuilder<Builder> {

		public Builder(Context context, int type) {
			super(context, type);
		}

		public DialogWithNewSysColor2 create() {
			DialogWithNewSysColor2 dialog = new DialogWithNewSysColor2(context);
			((TextView) bindSysColor(dialog).findViewById(R.id.widget_dialog_tv_title)).getPaint().setFakeBoldText(true);
			return dialog;
		}
	}
}
