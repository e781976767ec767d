/*
 * Draws one month as a calendar grid and turns taps into picked days. setMonth must run before
 * measuring and drawing: it stores the year, the zero-based month and the two selected days, and
 * works out the first-day column, the day count and the row count. onMeasure, onDraw and
 * getDayFromLocation all share those values. onDraw paints a range band behind days strictly
 * between first and last, a filled circle on first and last, and grey text on past days.
 * onTouchEvent maps each finished tap to a day through getDayFromLocation and reports it to the
 * listener.
 */
package cn.cyrenia.mcd.widget.canlendarListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 画一个月的日历：标题“yyyy年M月”、星期行、日期格子；今天以前的日期置灰不可选，
 * 选中的开始/结束日期画圆底，之间的日期画浅色底
 */
public class SimpleMonthView extends View {

	/**
	 * Index 0 is Sunday, which matches the 0-for-Sunday column numbering held in mDayOfWeekStart.
	 */
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private final Paint textPaint;
	private final Paint selectedPaint;
	private final Paint rangePaint;
	private final float density;

	private int mYear;
	private int mMonth;
	private int mDayOfWeekStart; // 1号是星期几(0为周日)
	private int mNumCells;
	private int mNumRows;
	private int titleHeight;
	private int weekHeight;
	private int rowHeight;

	private SimpleMonthAdapter.CalendarDay first;
	private SimpleMonthAdapter.CalendarDay last;
	/**
	 * isBeforeToday compares against this instance, which is taken once when the view is
	 * constructed.
	 */
	private final Calendar today = Calendar.getInstance();

	private OnDayClickListener mOnDayClickListener;

	public interface OnDayClickListener {
		void onDayClick(SimpleMonthView simpleMonthView, SimpleMonthAdapter.CalendarDay calendarDay);
	}

	public SimpleMonthView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(Color.parseColor("#f85f4f"));
		rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rangePaint.setColor(Color.parseColor("#fde3e0"));
		titleHeight = (int) (44 * density);
		weekHeight = (int) (30 * density);
		rowHeight = (int) (48 * density);
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		mOnDayClickListener = listener;
	}

	/**
	 * month is the zero-based Calendar month, since the title adds 1 to it. first and last may be
	 * null, and then no circle or range is drawn for that end.
	 */
	public void setMonth(int year, int month, SimpleMonthAdapter.CalendarDay first, SimpleMonthAdapter.CalendarDay last) {
		this.mYear = year;
		this.mMonth = month;
		this.first = first;
		this.last = last;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 gives the column
		// 0..6.
		mDayOfWeekStart = c.get(Calendar.DAY_OF_WEEK) - 1;
		mNumCells = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Ceiling division over leading blanks plus days. Example: the 1st falls on Saturday (6)
		// in a 31-day month, so (6 + 31 + 6) / 7 = 6 rows.
		mNumRows = (mDayOfWeekStart + mNumCells + 6) / 7;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height comes only from the fixed title, week and row heights times the row count, so
		// it is 0 rows high until setMonth has run.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), titleHeight + weekHeight + rowHeight * mNumRows);
	}

	/**
	 * Compares year, then month, then day, so any earlier year or month counts as past whatever
	 * the day is.
	 */
	private boolean isBeforeToday(int day) {
		if (mYear != today.get(Calendar.YEAR))
			return mYear < today.get(Calendar.YEAR);
		if (mMonth != today.get(Calendar.MONTH))
			return mMonth < today.get(Calendar.MONTH);
		return day < today.get(Calendar.DAY_OF_MONTH);
	}

	private int compare(int day, SimpleMonthAdapter.CalendarDay other) {
		// Builds a CalendarDay for the given day of the shown month and uses only the sign of its
		// compareTo result against other.
		return new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day).compareTo(other);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float cellWidth = width / 7f;
		// 标题
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(16 * density);
		textPaint.setColor(Color.parseColor("#333333"));
		canvas.drawText(mYear + "年" + (mMonth + 1) + "月", width / 2f, titleHeight / 2f + 6 * density, textPaint);
		// 星期
		textPaint.setFakeBoldText(false);
		textPaint.setTextSize(13 * density);
		for (int i = 0; i < 7; i++) {
			textPaint.setColor(i == 0 || i == 6 ? Color.parseColor("#f85f4f") : Color.parseColor("#999999"));
			canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2, titleHeight + weekHeight / 2f + 5 * density, textPaint);
		}
		// 日期
		textPaint.setTextSize(15 * density);
		for (int day = 1; day <= mNumCells; day++) {
			// Position in the grid counted from the first cell. Example: the 1st on Wednesday (3)
			// and day 5 give index 7, so col 0 and row 1.
			int index = mDayOfWeekStart + day - 1;
			int col = index % 7;
			int row = index / 7;
			float cx = cellWidth * col + cellWidth / 2;
			float top = titleHeight + weekHeight + row * rowHeight;
			float cy = top + rowHeight / 2f;
			boolean isFirst = first != null && compare(day, first) == 0;
			boolean isLast = last != null && compare(day, last) == 0;
			// Strict comparisons keep first and last out of the band, so they get only circles.
			boolean inRange = first != null && last != null && compare(day, first) > 0 && compare(day, last) < 0;
			if (inRange) {
				// The band fills the full cell width so neighbouring days join up, inset 4dp from
				// top and bottom.
				canvas.drawRect(new RectF(cellWidth * col, top + 4 * density, cellWidth * (col + 1), top + rowHeight - 4 * density), rangePaint);
			}
			if (isFirst || isLast) {
				// The radius is half the smaller of cell width and row height, minus 3dp, so the
				// circle stays inside its cell.
				canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) / 2f - 3 * density, selectedPaint);
				textPaint.setColor(Color.WHITE);
			} else if (isBeforeToday(day)) {
				textPaint.setColor(Color.parseColor("#cccccc"));
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText(String.valueOf(day), cx, cy + 5 * density, textPaint);
			if (isFirst || isLast) {
				textPaint.setTextSize(9 * density);
				// The small label sits under the number, and the text size goes back to 15dp so
				// the next day is drawn at normal size.
				canvas.drawText(isFirst ? "入住" : "离店", cx, cy + 16 * density, textPaint);
				textPaint.setTextSize(15 * density);
			}
		}
	}

	/**
	 * 点击位置对应的日期，不在日期格子上或早于今天时返回null
	 */
	public SimpleMonthAdapter.CalendarDay getDayFromLocation(float x, float y) {
		float yInGrid = y - titleHeight - weekHeight;
		if (yInGrid < 0 || x < 0 || x > getWidth() || getWidth() == 0) {
			return null;
		}
		// The column is proportional to x. Example: width 700 and x 350 give col 3.
		int col = (int) (x * 7 / getWidth());
		int row = (int) (yInGrid / rowHeight);
		// Inverse of the index formula in onDraw. Example: start column 3, row 1 and col 0 give 7
		// + 0 - 3 + 1 = 5.
		int day = row * 7 + col - mDayOfWeekStart + 1;
		// Leading blank cells give day below 1 and trailing cells give day above mNumCells, so
		// neither can be picked, just as past days can't.
		if (day < 1 || day > mNumCells || isBeforeToday(day)) {
			return null;
		}
		return new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Consuming ACTION_DOWN is what makes this view receive the matching ACTION_UP.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SimpleMonthAdapter.CalendarDay calendarDay = getDayFromLocation(event.getX(), event.getY());
			if (calendarDay != null && mOnDayClickListener != null) {
				mOnDayClickListener.onDayClick(this, calendarDay);
			}
		}
		return true;
	}
}
