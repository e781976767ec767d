/*
 * Draws a pill-shaped sales bar: a light full-width track, a fill proportional to the clamped
 * percentage, and a centered label built from total minus remaining. setTotalAndCurrentCount
 * stores the values and requests a redraw; the view does its own drawing but no measuring, so its
 * size comes from the layout.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 团购已售进度条：圆角底条上按百分比画出已售部分，中间写“已团x件”，售完显示“已抢光”
 */
public class SaleProgressView extends View {

	private int totalCount; // 总件数
	private int currentCount; // 剩余件数
	private int percentage; // 已售百分比 0-100

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SaleProgressView(Context context) {
		this(context, null);
	}

	public SaleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(Color.parseColor("#fde3e0"));
		progressPaint.setColor(Color.parseColor("#f85f4f"));
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
	}

	/**
	 * @param totalCount
	 *            总件数
	 * @param currentCount
	 *            剩余件数
	 * @param percentage
	 *            已售百分比
	 */
	public void setTotalAndCurrentCount(int totalCount, int currentCount, int percentage) {
		this.totalCount = totalCount;
		this.currentCount = currentCount;
		// Clamped to 0-100: 130 draws as 100 and -5 as 0.
		this.percentage = Math.max(0, Math.min(100, percentage));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, bgPaint);
		if (percentage > 0) {
			// The fill is at least h wide so a small share still shows both round caps: width 300,
			// height 20 and 3% give 9 px, raised to 20.
			canvas.drawRoundRect(new RectF(0, 0, Math.max(h, w * percentage / 100f), h), r, r, progressPaint);
		}
		// Sold is total minus remaining, never below zero: 200 total with 35 left shows 165.
		String text = percentage >= 100 ? "已抢光" : "已团" + Math.max(0, totalCount - currentCount) + "件";
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting the baseline by half of ascent plus descent centers the glyphs vertically.
		canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
