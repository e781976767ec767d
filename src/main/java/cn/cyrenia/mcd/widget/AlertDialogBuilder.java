/*
 * Shared builder for the app's alert dialogs. Its setters store title, message, button texts and
 * listeners, and bind inflates the alert layout, fills it and installs it as a dialog's content.
 * Subclasses call bind from their create method. The recursive type parameter lets every setter
 * return the subclass type, so a chain of calls can end in that subclass's create.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 各提示对话框Builder的公共部分：标题、内容、确定/取消按钮及其监听。
 * 子类的create()把这些内容放进布局widget_dialog_alert并返回各自的对话框
 */
abstract class AlertDialogBuilder<B extends AlertDialogBuilder<B>> {

	protected Context context;
	protected CharSequence title;
	protected CharSequence message;
	protected CharSequence positiveText;
	protected CharSequence negativeText;
	protected DialogInterface.OnClickListener positiveListener;
	protected DialogInterface.OnClickListener negativeListener;

	protected AlertDialogBuilder(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	private B self() {
		// The unchecked cast holds as long as each subclass passes itself as B, as the
		// DialogOneBtn, DialogProtocol and DialogShowTxt Builders do.
		return (B) this;
	}

	public B setTitle(int resId) {
		// Resource ids are resolved at once through the context, so a bad id fails in the setter,
		// not in create.
		this.title = context.getText(resId);
		return self();
	}

	public B setTitle(CharSequence title) {
		this.title = title;
		return self();
	}

	public B setMessage(int resId) {
		this.message = context.getText(resId);
		return self();
	}

	public B setMessage(CharSequence message) {
		this.message = message;
		return self();
	}

	public B setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(resId), listener);
	}

	public B setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return self();
	}

	public B setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(resId), listener);
	}

	public B setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return self();
	}

	/**
	 * 把标题/内容/按钮放进对话框，返回内容布局。autoDismiss为true时点击按钮先关闭对话框再回调
	 */
	protected View bind(final Dialog dialog, boolean showNegative, final boolean autoDismiss) {
		View layout = LayoutInflater.from(context).inflate(R.layout.widget_dialog_alert, null);
		TextView titleText = (TextView) layout.findViewById(R.id.widget_dialog_tv_title);
		TextView messageText = (TextView) layout.findViewById(R.id.widget_dialog_tv_message);
		TextView positiveButton = (TextView) layout.findViewById(R.id.widget_dialog_btn_positive);
		TextView negativeButton = (TextView) layout.findViewById(R.id.widget_dialog_btn_negative);
		View btnDivider = layout.findViewById(R.id.widget_dialog_btn_divider);

		// An empty title hides its view just as null does, but an empty, non-null message still
		// leaves the message area visible.
		if (title != null && title.length() > 0) {
			titleText.setText(title);
		} else {
			titleText.setVisibility(View.GONE);
		}
		if (message != null) {
			messageText.setText(message);
		} else {
			layout.findViewById(R.id.widget_dialog_sv_message).setVisibility(View.GONE);
		}

		// Without text set, the button keeps whatever text the layout gives it.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss runs before the listener, so a listener that updates or reopens the
				// dialog acts on one already dismissed.
				if (autoDismiss) {
					dialog.dismiss();
				}
				if (positiveListener != null) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});

		if (showNegative) {
			if (negativeText != null) {
				negativeButton.setText(negativeText);
			}
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The negative button always dismisses, whatever autoDismiss is.
					dialog.dismiss();
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
		} else {
			// The divider is hidden together with the negative button.
			negativeButton.setVisibility(View.GONE);
			btnDivider.setVisibility(View.GONE);
		}
		// Each call inflates a new layout and replaces the dialog's content, so bind should run
		// once per dialog.
		dialog.setContentView(layout);
		return layout;
	}
}
