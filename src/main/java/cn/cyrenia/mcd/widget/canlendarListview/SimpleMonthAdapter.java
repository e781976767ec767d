/*
 * Maps each position to a year and month counted from the month at construction and binds a
 * SimpleMonthView with the current selection. Day taps from those views go to the controller
 * first, then update the shared SelectedDays range. Every month is then rebound so highlights
 * refresh.
 */
package cn.cyrenia.mcd.widget.canlendarListview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历月份列表的适配器：第position项为当月之后的第position个月，记录选中的起止日期
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> implements SimpleMonthView.OnDayClickListener {

	private final Context mContext;
	private final DatePickerController mController;
	private final Calendar calendar;
	private final SelectedDays<CalendarDay> selectedDays;
	private final int firstMonth;

	public SimpleMonthAdapter(Context context, DatePickerController datePickerController) {
		mContext = context;
		mController = datePickerController;
		calendar = Calendar.getInstance();
		// The calendar is read once, so the first month stays fixed for this adapter's lifetime.
		firstMonth = calendar.get(Calendar.MONTH);
		selectedDays = new SelectedDays<CalendarDay>();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		SimpleMonthView view = new SimpleMonthView(mContext);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setOnDayClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// Example: built in November (MONTH 10), position 3 gives 13, which is month 1 of the next
		// year.
		int month = (firstMonth + position) % 12;
		int year = calendar.get(Calendar.YEAR) + (firstMonth + position) / 12;
		viewHolder.monthView.setMonth(year, month, selectedDays.getFirst(), selectedDays.getLast());
	}

	@Override
	public int getItemCount() {
		// 从当月到getMaxYear()年的12月
		int maxYear = mController.getMaxYear();
		// With maxYear equal to the current year and firstMonth 10, 12 - 10 = 2 items; an earlier
		// maxYear still gives 1.
		int count = (maxYear - calendar.get(Calendar.YEAR) + 1) * 12 - firstMonth;
		return Math.max(count, 1);
	}

	@Override
	public void onDayClick(SimpleMonthView simpleMonthView, CalendarDay calendarDay) {
		if (calendarDay != null) {
			onDayTapped(calendarDay);
		}
	}

	protected void onDayTapped(CalendarDay calendarDay) {
		mController.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
		setSelectedDay(calendarDay);
	}

	/**
	 * 第一次点为开始日期，第二次点(晚于开始日期)为结束日期并回调onDateRangeSelected；
	 * 已选好起止日期或第二次点的不晚于开始日期时，重新从开始日期选起
	 */
	public void setSelectedDay(CalendarDay calendarDay) {
		// Only a strictly later day closes a range; tapping the same or an earlier day starts a
		// new one.
		if (selectedDays.getFirst() != null && selectedDays.getLast() == null
				&& calendarDay.compareTo(selectedDays.getFirst()) > 0) {
			selectedDays.setLast(calendarDay);
			mController.onDateRangeSelected(selectedDays);
			mController.onSelectFinish();
		} else {
			selectedDays.setFirst(calendarDay);
			selectedDays.setLast(null);
		}
		// Refreshes every month, since the start and end days may lie in different months.
		notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		final SimpleMonthView monthView;

		public ViewHolder(SimpleMonthView itemView) {
			super(itemView);
			monthView = itemView;
		}
	}

	/**
	 * 日历中的一天，month从0开始
	 */
	public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
		private static final long serialVersionUID = -5456695978688356202L;

		int year;
		int month;
		int day;

		public CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDay() {
			return day;
		}

		@Override
		public int compareTo(CalendarDay other) {
			// Only the sign of the difference is used, comparing year, then month, then day.
			if (year != other.year)
				return year - other.year;
			if (month != other.month)
				return month - other.month;
			return day - other.day;
		}

		@Override
		public String toString() {
			// Month is stored from 0 and printed plus one, so month 0 prints as 1.
			return year + "-" + (month + 1) + "-" + day;
		}
	}

	/**
	 * 选中的起止日期
	 */
	public static class SelectedDays<K> implements Serializable {
		private static final long serialVersionUID = 3942549765282708376L;
		private K first;
		private K last;

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}
	}
}
