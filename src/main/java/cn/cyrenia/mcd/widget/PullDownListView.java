/*
 * A ListView with a pull-to-refresh header above the rows and a load-more footer below them. The
 * header is measured once and hidden by negative top padding. Touch events then move it through
 * four states: hidden, pulling, release-to-refresh and refreshing. Releasing past the threshold
 * calls OnRefreshListener, and the caller ends that cycle with onHeadRefreshComplete. The footer
 * load runs when scrolling stops at the bottom or when its button is tapped, and the caller ends
 * it with onFootRefreshComplete; onFootNodata turns paging off once everything is loaded. Pulling
 * works only after refreshable is set to true.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

import java.util.Date;

//自定义的下拉刷新和上拉分页的ListView
public class PullDownListView extends ListView implements AbsListView.OnScrollListener {
    private LayoutInflater inflater;

    // 下拉刷新头
    private LinearLayout headLayout;// 头部布局
    private ProgressBar headProgressBar;// 头部刷新进度条
    private ImageView headArrowImage;// 下拉刷新箭头
    private TextView headTipsText;// 头部刷新提示文字
    private TextView headLastUpdatedText;// 头部最后刷新时间文字

    /**
     * Measured header height in pixels. It is the hidden offset and also the pull threshold, since
     * the finger must travel three times this distance to trigger a refresh.
     */
    private int headHeight;

    /**
     * The numeric values only label the states; code compares them for equality and never orders
     * them.
     */
    private final static int head_lessState = 3;// 显示隐藏在屏幕中
    private final static int head_normalState = 1;// 下拉要刷新的状态
    private final static int head_trigeringState = 0;// 松开即刷新的状态
    private final static int head_runningState = 2;// 正在刷新的状态

    private int headState;// 记录刷新状态
    private boolean refreshable;// 是否允许刷新

    /**
     * Set when the header enters the trigger state and cleared the next time it shows the normal
     * state; both branches there set the same text.
     */
    private boolean isBack;// 用与标记是否翻转过来了

    /**
     * Y of the touch where the current pull began; every pull distance is curY minus this value.
     */
    private int startY;
    private boolean pullStarted;// 开始移动

    // 上拉分页foot
    private FrameLayout footView;
    private FrameLayout footRoot;//footview主要根布局
    private LinearLayout footLayout;//隐藏的布局
    private Button footButton;
    /**
     * Filled in by onScroll. ListView counts header and footer rows in these positions, so the
     * bottom test passes once the footer row is in view.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * 分页控制用于在刷新过程中是否允许分页刷新
     */
    private boolean footEnabled = true;

    private OnRefreshListener refreshListener;// 下拉刷新监听
    private OnFootRefreshListener footRefreshListener;// 上拉刷新监听

    public PullDownListView(Context context) {

        super(context);
        initView(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both views are added here in the constructor, before any adapter is set. The header is
     * measured before being added so its height is known for the hidden padding.
     */
    private void initView(Context context) {
        setCacheColorHint(0);// 设置滚动时的背景色 透明

        inflater = LayoutInflater.from(context);
        headLayout = (LinearLayout) inflater.inflate(R.layout.head_pull, null);

        headArrowImage = (ImageView) headLayout.findViewById(R.id.head_arrowImageView);
        headProgressBar = (ProgressBar) headLayout.findViewById(R.id.head_progressBar);

        headTipsText = (TextView) headLayout.findViewById(R.id.head_tipsTextView);
        headLastUpdatedText = (TextView) headLayout.findViewById(R.id.head_lastUpdatedTextView);

        // 调整下拉刷新头
        this.measureView(headLayout);
        headHeight = headLayout.getMeasuredHeight();

        // With headHeight 60, the top padding is -60, which pushes the whole header above the
        // list's top edge.
        headLayout.setPadding(0, -1 * headHeight, 0, 0);
        headLayout.invalidate();

        addHeaderView(headLayout, null, false);
        setHeaderDividersEnabled(false);// 去掉头部分隔线
        setOnScrollListener(this);

        // 调整上拉刷新尾
        footView = (FrameLayout) inflater.inflate(R.layout.pull_to_refresh_foot2, null);
        footButton = (Button) footView.findViewById(R.id.foot_btn);
        footRoot = (FrameLayout)footView.findViewById(R.id.foot_root);
        footLayout = (LinearLayout) footView.findViewById(R.id.foot_lay);
        footLayout.setVisibility(View.GONE);

        addFooterView(footView, null, false);
        // A tap starts a footer load and swaps the button for the loading layout until
        // onFootRefreshComplete swaps them back.
        footButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                footRefreshListener.onFootRefresh();

                footLayout.setVisibility(View.VISIBLE);
                footButton.setVisibility(View.GONE);
            }
        });

        // The header starts hidden, and pulling stays off until setonRefreshListener or
        // setRefreshable enables it.
        headState = head_lessState;
        refreshable = false;

    }

    // 实现listview滚动的抽象接口
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
        // With first 10 and visibleItemCount 6, lastVisibleItem is 15. If totalItemCount is 16,
        // the list is at its bottom.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //触发分页加载的条件：1.已经在底部 2.滚动已停止
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount == lastVisibleItem + 1) {
            if (footRefreshListener != null && footEnabled) {
                footRefreshListener.onFootRefresh();
                footLayout.setVisibility(View.VISIBLE);
                footButton.setVisibility(View.GONE);
            }

        }
    }

    // 用于下拉刷新
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When pulling is off, every event goes straight to ListView, and the result of super is
        // always returned so normal scrolling still works.
        if (refreshable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A start point is recorded only while the header row is the first visible
                    // item.
                    if (firstVisibleItem == 0 && !pullStarted) {
                        pullStarted = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release while hidden or already refreshing leaves the state as it is. A
                    // short pull collapses the header, and a pull past the threshold refreshes.
                    if (headState == head_runningState || headState == head_lessState) {

                    } else {
                        if (headState == head_normalState) {
                            headState = head_lessState;
                            updateHeadState();
                        }
                        if (headState == head_trigeringState) {
                            headState = head_runningState;
                            updateHeadState();
                            fireRefresh();
                        }
                    }

                    // Cleared so the next gesture records a fresh start point.
                    pullStarted = false;
                    isBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curY = (int) ev.getY();
                    //首次Move事件触发进行一次状态初始化
                    if (!pullStarted && firstVisibleItem == 0) {
                        pullStarted = true;
                        startY = curY;
                    }

                    // The checks below run one after another, so one move event can change state
                    // twice; for example, trigger can fall back to normal and then have its
                    // padding set as normal.
                    if (headState != head_runningState && pullStarted) {
                        if (headState == head_trigeringState) {
                            // Keeps the list pinned at its top while the header is stretched.
                            setSelection(0);// 更好地完成下拉操作
                            if (((curY - startY) / 3) < headHeight && (curY - startY) > 0) {
                                headState = head_normalState;
                                updateHeadState();
                            } else if (curY - startY <= 0) {
                                headState = head_lessState;
                                updateHeadState();
                            }
                        }
                        if (headState == head_normalState) {
                            setSelection(0);// 更好地完成下拉操作
                            // With headHeight 60, a 150px drag gives 50, which stays in normal
                            // with padding -10. A 200px drag gives 66, which triggers with padding
                            // 6.
                            if (((curY - startY) / 3) >= headHeight) {
                                headState = head_trigeringState;
                                isBack = true;
                                updateHeadState();
                            } else if (curY - startY <= 0) {
                                headState = head_lessState;
                                updateHeadState();
                            }
                        }

                        // From the hidden state, any downward movement below the start point
                        // begins a pull.
                        if (headState == head_lessState && (curY - startY) > 0) {
                            headState = head_normalState;
                            updateHeadState();
                        }

                        if (headState == head_normalState) {
                            headLayout.setPadding(0, -1 * headHeight + (curY - startY) / 3, 0, 0);
                        }

                        if (headState == head_trigeringState) {
                            headLayout.setPadding(0, (curY - startY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;
            }
        }


        return super.onTouchEvent(ev);
    }

    /**
     * 程序自动调用刷新
     */
    public void autoHeadRefresh() {
        // Shows the refreshing header without calling the listener; the caller loads the data
        // itself and then calls onHeadRefreshComplete.
        headState = head_runningState;
        updateHeadState();
    }

    /**
     * Only changes what the header shows. Padding for the pulling and trigger states is set by
     * onTouchEvent, and the refreshing and hidden states set their own padding here.
     */
    private void updateHeadState() {
        switch (headState) {
            case head_trigeringState:
                headProgressBar.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);

                headTipsText.setText("松开刷新");
                break;
            case head_normalState:
                headProgressBar.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);

                headArrowImage.clearAnimation();
                if (isBack) {
                    isBack = false;
                    headTipsText.setText("下拉刷新");
                } else {
                    headTipsText.setText("下拉刷新");
                }
                break;

            case head_runningState:
                // Zero padding shows the header at its full height while work runs.
                headLayout.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                headArrowImage.clearAnimation();
                headArrowImage.setVisibility(View.GONE);
                headTipsText.setText("正在刷新...");
                headLastUpdatedText.setVisibility(View.VISIBLE);
                break;
            case head_lessState:
                // The padding is five header heights, so with 60 it is -300, which is well beyond
                // what the hidden state needs.
                headLayout.setPadding(0, -1 * headHeight * 5, 0, 0);
                headProgressBar.setVisibility(View.GONE);
                headArrowImage.clearAnimation();
                headArrowImage.setImageResource(R.drawable.pulltorefresh_arrow);
                headTipsText.setText("下拉刷新");
                headLastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置监听式刷新
     */
    public void setonRefreshListener(OnRefreshListener listeners, boolean refresh) {
        // The boolean decides whether pull gestures are handled at all.
        this.refreshListener = listeners;
        this.refreshable = refresh;
    }

    public void setonFootRefreshListener(OnFootRefreshListener listeners) {
        this.footRefreshListener = listeners;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnFootRefreshListener {
        public void onFootRefresh();

    }

    public void onHeadRefreshComplete() {
        // Records the completion time in the header and collapses it.
        headState = head_lessState;
        headLastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        updateHeadState();

    }

    public void onFootRefreshComplete() {
        // Restores the tap button; footEnabled is not changed here.
        footLayout.setVisibility(View.GONE);
        footButton.setVisibility(View.VISIBLE);
    }

    /**
     * 分页控制
     */
    public void onFootNodata(int count, int currentSize) {
    	System.out.println("count..." + count + " currentSize.." + currentSize);
        // count is the total available and currentSize is how many are loaded. With 50 of 50, the
        // footer is hidden and automatic paging stops. With 20 of 50, it is shown and paging is
        // re-enabled.
        if (currentSize >= count) {
            footView.setVisibility(View.GONE);
            footRoot.setVisibility(View.GONE);
            footButton.setVisibility(View.GONE);
            footLayout.setVisibility(View.GONE);
            footEnabled = false;
        }else{
            footEnabled = true;
            footRoot.setVisibility(View.VISIBLE);
            footButton.setVisibility(View.VISIBLE);
            footView.setVisibility(View.VISIBLE);
        }
    }

    private void fireRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh();

    }

    // 调整头部的size
    private void measureView(View child) {
        // Measures a view that has not been laid out yet. Width is left unconstrained, and height
        // is exact only when the layout gives a positive height; otherwise it is unspecified so
        // the view reports its natural height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Sets the initial last-updated time. This overload applies only when the argument's
        // static type is BaseAdapter.
        headLastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    public void setRefreshable(boolean refreshable) {
        // Turns pull handling on or off without touching the listener.
        this.refreshable = refreshable;
    }

}
