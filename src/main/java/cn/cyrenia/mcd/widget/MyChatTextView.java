/*
 * Paints a filled rounded rectangle behind the text, optionally with a triangular pointer on the
 * left or right edge, before TextView draws the text on top. setBgColor stores the color and
 * pointer side, clears any background drawable and redraws. With color 0 nothing extra is painted
 * and the view draws like a plain TextView.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天用的圆角背景文字(气泡)，背景色可设置，可在左/右侧画小三角箭头
 */
public class MyChatTextView extends TextView {

	public static final int ARRORPOS_NONE = 0; // 无箭头
	public static final int ARRORPOS_LEFT = 1; // 箭头在左侧
	public static final int ARRORPOS_RIGHT = 2; // 箭头在右侧

	private Paint bgPaint;
	private int arrowPos = ARRORPOS_NONE;
	private int bgColor = 0;
	private float radius;
	private float arrowSize;

	public MyChatTextView(Context context) {
		this(context, null);
	}

	public MyChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Corner radius and pointer size are fixed in dp: 5dp and 6dp, e.g. 15px and 18px at
		// density 3.
		radius = 5 * density;
		arrowSize = 6 * density;
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置背景色和箭头位置
	 */
	public void setBgColor(int color, int arrowPos) {
		this.bgColor = color;
		this.arrowPos = arrowPos;
		setBackground(null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bgColor != 0) {
			bgPaint.setColor(bgColor);
			// The bubble body is inset by arrowSize on the pointer side, so the triangle fits in
			// the freed strip.
			float left = arrowPos == ARRORPOS_LEFT ? arrowSize : 0;
			float right = getWidth() - (arrowPos == ARRORPOS_RIGHT ? arrowSize : 0);
			canvas.drawRoundRect(new RectF(left, 0, right, getHeight()), radius, radius, bgPaint);
			if (arrowPos != ARRORPOS_NONE) {
				// The pointer's centre sits radius + 2*arrowSize from the top, or at mid-height
				// for short bubbles; at density 3 that is 15 + 36 = 51px unless the view is under
				// 102px tall.
				float cy = Math.min(getHeight() / 2f, radius + arrowSize * 2);
				Path path = new Path();
				if (arrowPos == ARRORPOS_LEFT) {
					path.moveTo(0, cy);
					path.lineTo(left, cy - arrowSize);
					path.lineTo(left, cy + arrowSize);
				} else {
					path.moveTo(getWidth(), cy);
					path.lineTo(right, cy - arrowSize);
					path.lineTo(right, cy + arrowSize);
				}
				path.close();
				canvas.drawPath(path, bgPaint);
			}
		}
		// Runs after the bubble is painted, so the text lands on top of it.
		super.onDraw(canvas);
	}
}
