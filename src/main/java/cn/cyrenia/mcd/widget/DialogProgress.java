/*
 * Progress dialog whose layout is built once in the constructor, holding a horizontal bar, a
 * spinner and a count text. Callers set the style, maximum and progress as work advances. The bar
 * and the text are updated by separate calls, so setProgress and setTextProgress both need calling
 * to keep them in step. Touching outside the dialog does not cancel it.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 带进度条的对话框(文件下载/更新进度)：标题、进度条、“当前/总数”文字
 */
public class DialogProgress extends Dialog {

	private TextView titleText;
	private ProgressBar horizontalBar;
	private ProgressBar spinnerBar;
	private TextView progressText;
	/**
	 * Starts at 100 and is used only for the count text; setMax keeps it equal to the bar's
	 * maximum. For example, after setMax(40), setTextProgress(10) shows "10/40".
	 */
	private int max = 100;

	public DialogProgress(Context context) {
		super(context, R.style.widget_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.widget_dialog_progress, null);
		titleText = (TextView) layout.findViewById(R.id.widget_progress_tv_title);
		horizontalBar = (ProgressBar) layout.findViewById(R.id.widget_progress_bar_horizontal);
		spinnerBar = (ProgressBar) layout.findViewById(R.id.widget_progress_bar_spinner);
		progressText = (TextView) layout.findViewById(R.id.widget_progress_tv_progress);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * ProgressDialog.STYLE_HORIZONTAL显示进度条，STYLE_SPINNER显示转圈
	 */
	public void setProgressStyle(int style) {
		// Any style other than STYLE_HORIZONTAL shows the spinner.
		boolean horizontal = style == ProgressDialog.STYLE_HORIZONTAL;
		horizontalBar.setVisibility(horizontal ? View.VISIBLE : View.GONE);
		progressText.setVisibility(horizontal ? View.VISIBLE : View.GONE);
		spinnerBar.setVisibility(horizontal ? View.GONE : View.VISIBLE);
	}

	public void setMax(int max) {
		this.max = max;
		horizontalBar.setMax(max);
	}

	public void setProgress(int progress) {
		horizontalBar.setProgress(progress);
	}

	/**
	 * 显示“progress/max”文字
	 */
	public void setTextProgress(int progress) {
		progressText.setText(progress + "/" + max);
	}
}
