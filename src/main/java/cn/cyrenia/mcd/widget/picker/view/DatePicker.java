/*
 * Shows three wheels for year, month and day inside a start-to-end range. Months are held 1-12,
 * and each wheel's value is an offset from that wheel's current minimum. makeWheels clamps the
 * year and fills the year wheel, then the month wheel, then the day wheel. A year change refreshes
 * month and day, and a month change refreshes day. onSubmit hands back the year, plus month and
 * day padded to two digits.
 */
package cn.cyrenia.mcd.widget.picker.view;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日选择器：三列滚轮，可限定起止日期；联动时年、月变化后日数随之调整
 */
public class DatePicker extends WheelPicker {

	/**
	 * The default range is 1900-01-01 to 2100-12-31. makeWheels reads these fields, so
	 * setRangeStart and setRangeEnd take effect only if called before show.
	 */
	private int startYear = 1900, startMonth = 1, startDay = 1;
	private int endYear = 2100, endMonth = 12, endDay = 31;
	/**
	 * Starts as the current date, and is clamped into range once the wheels are built.
	 */
	private int selectedYear, selectedMonth, selectedDay;
	/**
	 * With linkage off, every year offers months 1-12 and every month offers days 1-31.
	 */
	private boolean canLinkage = true;

	private NumberPicker yearWheel, monthWheel, dayWheel;
	private OnYearMonthDayPickListener onDatePickListener;
	private OnWheelListener onWheelListener;

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day);
	}

	public interface OnWheelListener {
		void onYearWheeled(int index, String year);

		void onMonthWheeled(int index, String month);

		void onDayWheeled(int index, String day);
	}

	public DatePicker(Activity activity) {
		super(activity);
		Calendar c = Calendar.getInstance();
		selectedYear = c.get(Calendar.YEAR);
		selectedMonth = c.get(Calendar.MONTH) + 1;
		selectedDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 年、月变化时是否联动调整月、日的范围
	 */
	public void setCanLinkage(boolean canLinkage) {
		this.canLinkage = canLinkage;
	}

	public void setRangeStart(int year, int month, int day) {
		startYear = year;
		startMonth = month;
		startDay = day;
	}

	public void setRangeEnd(int year, int month, int day) {
		endYear = year;
		endMonth = month;
		endDay = day;
	}

	/**
	 * Month is 1-12. Values out of range are clamped when the wheels are built.
	 */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
		this.onDatePickListener = listener;
	}

	public void setOnWheelListener(OnWheelListener listener) {
		this.onWheelListener = listener;
	}

	public String getSelectedYear() {
		return String.valueOf(selectedYear);
	}

	public String getSelectedMonth() {
		return fillZero(selectedMonth);
	}

	public String getSelectedDay() {
		return fillZero(selectedDay);
	}

	private static String fillZero(int n) {
		// Example: 7 gives "07", 12 gives "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	private int minMonth() {
		// The start month limits the choice only in the start year.
		return canLinkage && selectedYear == startYear ? startMonth : 1;
	}

	private int maxMonth() {
		return canLinkage && selectedYear == endYear ? endMonth : 12;
	}

	/**
	 * The start day limits the choice only in the start year and month.
	 */
	private int minDay() {
		return canLinkage && selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
	}

	private int maxDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(selectedYear, selectedMonth - 1, 1);
		// Calendar months are zero-based, hence selectedMonth - 1. Example: February 2024 gives
		// 29. With linkage off the maximum is always 31.
		int max = canLinkage ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 31;
		if (canLinkage && selectedYear == endYear && selectedMonth == endMonth) {
			max = Math.min(max, endDay);
		}
		return max;
	}

	private String[] range(int from, int to, String suffix) {
		// Gives an empty array when to is below from.
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			// Years are not padded, and other units are. Example: range(8, 10, "月") gives "08月",
			// "09月", "10月".
			items[i] = (suffix.equals("年") ? String.valueOf(from + i) : fillZero(from + i)) + suffix;
		}
		return items;
	}

	private void refreshMonthWheel() {
		// Clamps into the allowed months, then passes the offset as the wheel index. Example:
		// minimum 3 and month 5 give index 2.
		selectedMonth = Math.max(minMonth(), Math.min(maxMonth(), selectedMonth));
		setWheelData(monthWheel, range(minMonth(), maxMonth(), "月"), selectedMonth - minMonth());
	}

	private void refreshDayWheel() {
		// Pulls the day inside the new bounds. Example: 31 becomes 30 after a move to a 30-day
		// month.
		selectedDay = Math.max(minDay(), Math.min(maxDay(), selectedDay));
		setWheelData(dayWheel, range(minDay(), maxDay(), "日"), selectedDay - minDay());
	}

	@Override
	protected void makeWheels() {
		// Clamps a preset or default year into the range before it becomes a wheel index.
		selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
		yearWheel = createWheel();
		monthWheel = createWheel();
		dayWheel = createWheel();
		setWheelData(yearWheel, range(startYear, endYear, "年"), selectedYear - startYear);
		// Months go first because minDay and maxDay read selectedMonth.
		refreshMonthWheel();
		refreshDayWheel();
		yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// newVal is an index into the year list, so adding startYear gives the year.
				selectedYear = startYear + newVal;
				refreshMonthWheel();
				refreshDayWheel();
				if (onWheelListener != null) {
					onWheelListener.onYearWheeled(newVal, getSelectedYear());
				}
			}
		});
		monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// minMonth already sees the selectedYear set by the year listener, so the offset
				// lines up with the month wheel's labels.
				selectedMonth = minMonth() + newVal;
				refreshDayWheel();
				if (onWheelListener != null) {
					onWheelListener.onMonthWheeled(newVal, getSelectedMonth());
				}
			}
		});
		dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The day offset is relative to the minDay of the current year and month.
				selectedDay = minDay() + newVal;
				if (onWheelListener != null) {
					onWheelListener.onDayWheeled(newVal, getSelectedDay());
				}
			}
		});
	}

	@Override
	protected void onSubmit() {
		if (onDatePickListener != null) {
			onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
		}
	}
}
