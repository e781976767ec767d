/*
 * Draws the entries of FriendFragment.pinyinList as an evenly spaced vertical index, highlights
 * the entry under the finger, and reports it through onTouchListener. onMeasure stores the width
 * and height that drawing and hit-testing both use. Touch handlers reset currentY, recompute
 * selectedIndex and invalidate, and onDraw then walks currentY down one row per entry.
 * dispatchTouchEvent sets moved once a drag passes the touch slop, which gates selection updates
 * on move events.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.xmpp.xf.FriendFragment;

/**
 * 自定义的快速导航
 */
public class MySlideView extends View {

	/**
	 * 回调接口
	 * 
	 */
	public interface onTouchListener {
		/**
		 * Called with flag false for the highlighted entry during each draw, and with true and the
		 * last highlighted text when the finger lifts.
		 */
		public void showTextView(String text, boolean flag);
	}

	private onTouchListener listener;

	public void setListener(onTouchListener listener) {
		this.listener = listener;
	}

	private Paint paint;

	private int width;

	private int height;

	private int color;

	/**
	 * Baseline cursor that onDraw advances by one row per entry, so every path that triggers a
	 * redraw first resets it to one row height or the text would drift downward.
	 */
	private int currentY;

	/**
	 * One-based index of the highlighted entry; 0 means none, because onDraw matches i against
	 * selectedIndex - 1.
	 */
	private int selectedIndex;

	private Rect textBounds;

	private int moveY;

	private int downY;

	private int touchSlop;

	private String selectedText;

	public MySlideView(Context context) {
		this(context, null);
	}

	public MySlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySlideView(Context context, AttributeSet attrs, int defStyle) {
		// 调用父类完成初始化
		super(context, attrs, defStyle);
		// 初始化画笔对象
		initPaint();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// 获取系统认为的最小滑动距离
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		// 创建画笔对象
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);
		// 创建绘制文本的区域
		textBounds = new Rect();
		color = this.getResources().getColor(R.drawable.transport);
	}

	// 绘制每一个字符串
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 给画笔设置颜色
		paint.setColor(color);
		// 通过画笔给画布绘制一个背景矩形
		canvas.drawRect(0, 0, width, height, paint);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// 通过画笔给画布绘制字符串
		for (int i = 0; i < FriendFragment.pinyinList.size(); i++) {

			String text = FriendFragment.pinyinList.get(i);
			if (i == selectedIndex - 1) {
				paint.setColor(this.getResources().getColor(R.drawable.error_color));
				selectedText = FriendFragment.pinyinList.get(i);
				listener.showTextView(selectedText, false);
			} else {
				paint.setColor(getResources().getColor(R.color.black));
			}
			// Text size is 40 for widths of 1440 or more, 30 for exactly 1080, and 20 otherwise.
			if (screenWidth == 1440 || screenWidth == 1536
					|| screenWidth > 1440) {
				paint.setTextSize(40);
			} else if (screenWidth == 1080) {
				paint.setTextSize(30);
			} else {
				paint.setTextSize(20);
			}
			// 初始化字符串区域
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// Centres the text horizontally and raises it by its own height so it sits above the
			// row cursor.
			canvas.drawText(text, (width - textBounds.width()) * 1 / 2,
					currentY - textBounds.height(), paint);
			// 绘制下一个字符串的y值
			currentY += height / FriendFragment.pinyinList.size();
		}
	}

	// 重写dispatchTouchEvent方法来拦截子组件的滑动事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = y;
			// moved turns true only after vertical travel since the last down exceeds the system
			// touch slop.
			if (Math.abs(moveY - downY) > touchSlop) {
				moved = true;
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean moved;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取手指点击时所对应的y值
		int action = event.getAction();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			color = this.getResources().getColor(R.drawable.transport);
			// An empty pinyinList makes this division throw ArithmeticException.
			currentY = height / FriendFragment.pinyinList.size();
			// Example: height 780 with 26 entries gives rows of 30 and a divisor of 31; y = 100
			// gives 100 / 31 = 3, plus 1 = 4, so entry 3 is highlighted.
			selectedIndex = y / (height / FriendFragment.pinyinList.size() + 1) + 1;
			// 手指按下，根据字符串所在区域重新绘制画笔（字符串选中状态）
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (moved) {
				color = this.getResources().getColor(R.drawable.transport);
				currentY = height / FriendFragment.pinyinList.size();
				selectedIndex = y / (height / FriendFragment.pinyinList.size() + 1) + 1;
				// 手指按下并移动，根据字符串所在区域重新绘制画笔（字符串选中状态）
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			color = this.getResources().getColor(R.drawable.transport);
			currentY = height / FriendFragment.pinyinList.size();
			// Clears the highlight for the redraw, while selectedText still holds the last
			// highlighted entry for the callback below.
			selectedIndex = 0;
			invalidate();
			// 回调监听接口
			listener.showTextView(selectedText, true);
			break;
		default:
			break;
		}
		// Consuming every event keeps move and up events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取宽和高的模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// 获取宽和高的数据大小
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 如果宽或者是高的模式不是精确模式，设置为给定大小的 1/2
		if (widthMode != MeasureSpec.EXACTLY) {
			// Without an exact size, half the offered size is used, e.g. AT_MOST 1000 gives 500.
			widthSize = widthSize * 1 / 2;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			heightSize = heightSize * 1 / 2;
		}
		// 设置当前组件的宽和高
		width = widthSize;
		height = heightSize;
		// 根据高度设置索引字符串绘制的 Y 值
		currentY = height / FriendFragment.pinyinList.size();
		// 将宽和高的数据交给系统
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			return;
		} else {
			// Hiding the window resets the cursor so the next draw starts from the first row.
			currentY = height / FriendFragment.pinyinList.size();
		}
	}
	
}
