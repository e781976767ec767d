/*
 * A FrameLayout base that stacks a subclass-supplied content view, a centred progress bar and a
 * full-size message text, and shows exactly one of them at a time. It starts in the loading state;
 * subclasses pass their content through the constructor so it is always child 0, and callers
 * switch states with showLoadData, showList and showNull.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * LoadDataListView、LoadDataRecycleListView的公共部分：列表、加载中、无数据提示三者切换显示，
 * 无数据或失败时显示提示文字，点击提示回调OnClickReloadListener.onReload()
 */
public abstract class LoadDataFrameLayout extends FrameLayout {

	private View content;
	private ProgressBar loadingBar;
	private TextView nullText;
	private OnClickReloadListener reloadListener;

	public interface OnClickReloadListener {
		public void onReload();
	}

	/**
	 * @param content 列表（或包着列表的布局），铺满，是第0个子View
	 */
	protected LoadDataFrameLayout(Context context, AttributeSet attrs, View content) {
		super(context, attrs);
		this.content = content;
		// Adding the content first makes it child 0, which subclasses read back with
		// getChildAt(0).
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingBar = new ProgressBar(context);
		addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		nullText = new TextView(context);
		nullText.setGravity(Gravity.CENTER);
		nullText.setTextColor(Color.parseColor("#999999"));
		nullText.setTextSize(14);
		// The listener is read at click time, so it may be set after construction; with none set
		// the click does nothing.
		nullText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		});
		// Added last so it draws above the content and the progress bar.
		addView(nullText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showLoadData();
	}

	public void setOnClickReloadListener(OnClickReloadListener listener) {
		this.reloadListener = listener;
	}

	/**
	 * 显示加载中
	 */
	public void showLoadData() {
		loadingBar.setVisibility(View.VISIBLE);
		nullText.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
	}

	/**
	 * 显示列表
	 */
	public void showList() {
		loadingBar.setVisibility(View.GONE);
		nullText.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示无数据/失败提示，点击提示重新加载
	 */
	public void showNull(String msg) {
		loadingBar.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		// A null msg leaves the TextView showing empty text.
		nullText.setText(msg);
		nullText.setVisibility(View.VISIBLE);
	}
}
