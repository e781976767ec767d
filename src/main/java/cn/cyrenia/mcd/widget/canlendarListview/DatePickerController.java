package cn.cyrenia.mcd.widget.canlendarListview;

/**
 * 日历选择回调
 */
public interface DatePickerController {

	/**
	 * 日历显示到哪一年(含)
	 */
	public abstract int getMaxYear();

	/**
	 * 点选了某一天，month从0开始
	 */
	public abstract void onDayOfMonthSelected(int year, int month, int day);

	/**
	 * 选好了起止日期
	 */
	public abstract void onDateRangeSelected(final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

	/**
	 * 起止日期选择完成
	 */
	public abstract void onSelectFinish();
}
