/*
 * A ScrollView that wraps all content in one vertical LinearLayout whose first child is a
 * pull-to-refresh header, hidden by a negative top padding equal to its measured height. Touch
 * handling tracks a pull that begins at scroll position 0, uncovers the header by half the finger
 * distance, and moves between four states: done, pull, release and refreshing. Lifting the finger
 * in the release state calls the refresh listener; the caller must then call onRefreshComplete to
 * stamp the time and hide the header.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.cyrenia.ckj11128009.R;

/**
 * 带下拉刷新的ScrollView：内部为纵向LinearLayout，第一项为刷新头，
 * 内容通过addChild加入；滚动到顶部后继续下拉，松开即刷新
 */
public class ElasticScrollView extends ScrollView {

	private static final int STATE_DONE = 0; // 头部隐藏
	private static final int STATE_PULL = 1; // 下拉中
	private static final int STATE_RELEASE = 2; // 松开即刷新
	private static final int STATE_REFRESHING = 3; // 正在刷新

	private LinearLayout innerLayout;
	private View headView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView timeText;
	private int headHeight;
	/**
	 * Added to the release threshold, and used as the header's top padding while refreshing.
	 */
	private int topMenuHeight = 0; // 悬浮在上方的菜单高度，刷新头显示在其下方

	private int state = STATE_DONE;
	private boolean refreshable = true;
	private boolean pulling;
	private float startY;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public ElasticScrollView(Context context) {
		this(context, null);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		headView = LayoutInflater.from(context).inflate(R.layout.head_pull, innerLayout, false);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with unspecified specs so headHeight is the header's natural height before any
		// layout pass.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Negative padding equal to the height pushes the whole header above the visible area.
		headView.setPadding(0, -headHeight, 0, 0);
		innerLayout.addView(headView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(innerLayout, -1, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 布局文件中写在本控件里的子View放到内部LinearLayout中(刷新头之后)
	 */
	@Override
	public void addView(View child) {
		addView(child, -1, child.getLayoutParams());
	}

	@Override
	public void addView(View child, int index) {
		addView(child, index, child.getLayoutParams());
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// innerLayout is null while ScrollView's constructor runs, and the wrapper itself must go
		// to ScrollView; every other child, such as one declared inside this view in XML, goes
		// into the inner layout.
		if (innerLayout == null || child == innerLayout) {
			super.addView(child, index, params);
		} else {
			// index and params are ignored here: children are always appended, full width with
			// wrap-content height.
			innerLayout.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 向内部布局添加内容，index从1开始(0为刷新头)
	 */
	public void addChild(View child, int index) {
		// Unlike addView, this keeps the index and the child's own params; index 0 would place the
		// child above the header.
		innerLayout.addView(child, index);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * 上方悬浮菜单的高度，刷新时刷新头留出这段高度显示在菜单下面
	 */
	public void setTopMenuHeight(int height) {
		this.topMenuHeight = height;
	}

	/**
	 * 显示为正在刷新状态
	 */
	public void autoHeadRefresh() {
		// Shows the header in refreshing state without calling the listener.
		changeState(STATE_REFRESHING);
	}

	/**
	 * 刷新完成，收起刷新头
	 */
	public void onRefreshComplete() {
		// Month-day plus 24-hour time, zero-padded, with no year.
		timeText.setText("最近更新:" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		changeState(STATE_DONE);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case STATE_DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.setRotation(0);
			tipsText.setText(R.string.widget_pull_to_refresh);
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.setRotation(0);
			tipsText.setText(R.string.widget_pull_to_refresh);
			break;
		case STATE_RELEASE:
			arrowImage.setRotation(180);
			tipsText.setText(R.string.widget_release_to_refresh);
			break;
		case STATE_REFRESHING:
			// The header becomes fully visible below a gap of topMenuHeight, and scrolling to 0
			// keeps it on screen.
			headView.setPadding(0, topMenuHeight, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(R.string.widget_refreshing);
			scrollTo(0, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or when refresh is disabled, touches skip the pull logic and only
		// scroll.
		if (refreshable && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				// A pull can start at once only at the very top; otherwise it may begin during
				// ACTION_MOVE once scrolling reaches 0.
				pulling = getScrollY() == 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling && getScrollY() == 0) {
					pulling = true;
					startY = ev.getY();
				}
				// Halving damps the pull: with headHeight 100 and topMenuHeight 0, a 150px drag
				// gives distance 75 and padding -25, still in pull state; a 200px drag gives 100
				// and switches to release.
				float distance = (ev.getY() - startY) / 2; // 阻尼
				if (pulling && distance > 0) {
					headView.setPadding(0, (int) distance - headHeight, 0, 0);
					changeState(distance >= headHeight + topMenuHeight ? STATE_RELEASE : STATE_PULL);
					// Consuming the move keeps ScrollView from scrolling the content while the
					// header is pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only the release state triggers a refresh; a shorter pull springs back to done.
				if (state == STATE_RELEASE) {
					changeState(STATE_REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == STATE_PULL) {
					changeState(STATE_DONE);
				}
				pulling = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
