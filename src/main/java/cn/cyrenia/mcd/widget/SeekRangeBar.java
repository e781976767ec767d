/*
 * Two-thumb range slider over 0-100, drawn on a line inset by one thumb radius at each end.
 * progressToX and xToProgress map values and touch positions both ways from the padded width.
 * Touch is ignored until setEditable(true): down picks the nearer thumb, and move and up drag it
 * while keeping low no greater than high. Every change, from code or touch, redraws and notifies
 * the listener.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择条，进度0-100：拖动左右两个滑块选择最低值和最高值，变化时回调OnSeekBarChangeListener
 */
public class SeekRangeBar extends View {

	private static final int MAX = 100;

	private double progressLow = 0;
	/**
	 * Kept in order 0 <= progressLow <= progressHigh <= MAX by the setters and by dragging.
	 */
	private double progressHigh = MAX;
	private boolean editable = false;
	private OnSeekBarChangeListener listener;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;
	private int draggingThumb = 0; // 0 无，1 左滑块，2 右滑块

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekRangeBar seekBar, double progressLow, double progressHigh);
	}

	public SeekRangeBar(Context context) {
		this(context, null);
	}

	public SeekRangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 3 * density;
		linePaint.setColor(Color.parseColor("#dddddd"));
		rangePaint.setColor(Color.parseColor("#f85f4f"));
		thumbPaint.setColor(Color.WHITE);
		thumbBorderPaint.setColor(Color.parseColor("#cccccc"));
		thumbBorderPaint.setStyle(Paint.Style.STROKE);
		thumbBorderPaint.setStrokeWidth(density);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否可拖动
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setProgressLow(double progressLow) {
		// Setting low above high pins it to high rather than moving high.
		this.progressLow = Math.max(0, Math.min(progressLow, progressHigh));
		notifyChanged();
	}

	public void setProgressHigh(double progressHigh) {
		this.progressHigh = Math.min(MAX, Math.max(progressHigh, progressLow));
		notifyChanged();
	}

	private void notifyChanged() {
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progressLow, progressHigh);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tall enough for a whole thumb plus vertical padding and 2 px; the width is whatever the
		// parent offers.
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 2);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private float lineLeft() {
		return getPaddingLeft() + thumbRadius;
	}

	private float lineWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
	}

	private float progressToX(double progress) {
		// Example: no padding, radius 36, width 1072 gives a 1000 px line, so progress 25 lands at
		// 36 + 250 = 286.
		return (float) (lineLeft() + lineWidth() * progress / MAX);
	}

	private double xToProgress(float x) {
		// A view narrower than two thumbs has no usable line, so 0 avoids dividing by zero or a
		// negative width.
		if (lineWidth() <= 0) {
			return 0;
		}
		double p = (x - lineLeft()) * MAX / lineWidth();
		return Math.max(0, Math.min(MAX, p));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		canvas.drawRect(lineLeft(), cy - lineHeight / 2, lineLeft() + lineWidth(), cy + lineHeight / 2, linePaint);
		float lowX = progressToX(progressLow);
		float highX = progressToX(progressHigh);
		canvas.drawRect(lowX, cy - lineHeight / 2, highX, cy + lineHeight / 2, rangePaint);
		canvas.drawCircle(lowX, cy, thumbRadius - 1, thumbPaint);
		canvas.drawCircle(lowX, cy, thumbRadius - 1, thumbBorderPaint);
		canvas.drawCircle(highX, cy, thumbRadius - 1, thumbPaint);
		canvas.drawCircle(highX, cy, thumbRadius - 1, thumbBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable) {
			// Returning false refuses the down, so the rest of the gesture does not arrive here.
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 选离手指近的滑块
			float dLow = Math.abs(x - progressToX(progressLow));
			float dHigh = Math.abs(x - progressToX(progressHigh));
			draggingThumb = dLow <= dHigh ? 1 : 2;
			// When both thumbs sit together, a touch right of them takes the high thumb so the
			// range can widen rightward.
			if (dLow == dHigh && x > progressToX(progressHigh)) {
				draggingThumb = 2;
			}
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
		// Up also moves the thumb, so the final finger position is applied before dragging ends.
		case MotionEvent.ACTION_UP:
			double p = xToProgress(x);
			if (draggingThumb == 1) {
				progressLow = Math.min(p, progressHigh);
			} else if (draggingThumb == 2) {
				progressHigh = Math.max(p, progressLow);
			}
			notifyChanged();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				draggingThumb = 0;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			draggingThumb = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
