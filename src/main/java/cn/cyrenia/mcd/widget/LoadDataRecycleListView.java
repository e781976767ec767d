package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;

/**
 * 带加载中/无数据提示的RecyclerView：RecyclerView放在SuperSwipeRefreshLayout中可下拉刷新、上拉加载，
 * 无数据或失败时显示提示文字，点击提示回调OnClickReloadListener.onReload()
 */
public class LoadDataRecycleListView extends FrameLayout {

	private SuperSwipeRefreshLayout refLayout;
	private RecyclerView recyclerView;
	private ProgressBar loadingBar;
	private TextView nullText;
	private OnClickReloadListener reloadListener;

	public interface OnClickReloadListener {
		public void onReload();
	}

	public LoadDataRecycleListView(Context context) {
		this(context, null);
	}

	public LoadDataRecycleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refLayout = new SuperSwipeRefreshLayout(context);
		recyclerView = new RecyclerView(context);
		refLayout.addView(recyclerView, new SuperSwipeRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(refLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingBar = new ProgressBar(context);
		addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		nullText = new TextView(context);
		nullText.setGravity(Gravity.CENTER);
		nullText.setTextColor(Color.parseColor("#999999"));
		nullText.setTextSize(14);
		nullText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		});
		addView(nullText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showLoadData();
	}

	public SuperSwipeRefreshLayout getRefLayout() {
		return refLayout;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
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
		refLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示列表
	 */
	public void showList() {
		loadingBar.setVisibility(View.GONE);
		nullText.setVisibility(View.GONE);
		refLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示无数据/失败提示，点击提示重新加载
	 */
	public void showNull(String msg) {
		loadingBar.setVisibility(View.GONE);
		refLayout.setVisibility(View.GONE);
		nullText.setText(msg);
		nullText.setVisibility(View.VISIBLE);
	}
}
