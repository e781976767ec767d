/*
 * Feeds two or three wheels from a DataProvider and keeps the chosen index of each. makeWheels
 * creates the wheels, clamps and fills the first wheel, then refreshes the second and third.
 * Moving the first wheel resets the later indices to 0 and refetches their lists. Moving the
 * second resets only the third. onSubmit reports the indices, with null for the third when there
 * are only two levels.
 */
package cn.cyrenia.mcd.widget.picker.view;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.List;

import cn.cyrenia.mcd.widget.picker.listener.OnMoreItemPickListener;

/**
 * 二级/三级联动选择器：第一级变化时重新取第二级数据，第二级变化时重新取第三级数据
 */
public class LinkagePicker extends WheelPicker {

	private DataProvider provider;
	/**
	 * Indices into the provider's lists. setSelectedIndex presets the first two, and the third
	 * always starts at 0.
	 */
	private int selectedFirstIndex = 0, selectedSecondIndex = 0, selectedThirdIndex = 0;
	private NumberPicker firstWheel, secondWheel, thirdWheel;
	private OnMoreItemPickListener onMoreItemPickListener;

	/**
	 * 联动数据
	 */
	public interface DataProvider {
		/** 是否只有两级 */
		boolean isOnlyTwo();

		List<String> provideFirstData();

		List<String> provideSecondData(int firstIndex);

		List<String> provideThirdData(int firstIndex, int secondIndex);
	}

	public LinkagePicker(Activity activity, DataProvider provider) {
		super(activity);
		this.provider = provider;
	}

	public void setSelectedIndex(int firstIndex, int secondIndex) {
		this.selectedFirstIndex = firstIndex;
		this.selectedSecondIndex = secondIndex;
	}

	public void setOnMoreItemPickListener(OnMoreItemPickListener listener) {
		this.onMoreItemPickListener = listener;
	}

	private static String[] toArray(List<String> list) {
		// A null list becomes an empty array, which setWheelData shows as one blank row.
		return list == null ? new String[0] : list.toArray(new String[list.size()]);
	}

	private void refreshSecond() {
		String[] items = toArray(provider.provideSecondData(selectedFirstIndex));
		// Keeps the index inside the list. Example: 5 against 3 items gives 2, and an empty list
		// gives 0.
		selectedSecondIndex = Math.max(0, Math.min(selectedSecondIndex, items.length - 1));
		setWheelData(secondWheel, items, selectedSecondIndex);
	}

	private void refreshThird() {
		// The third wheel is null in the two-level case, so there is nothing to refresh.
		if (thirdWheel == null) {
			return;
		}
		String[] items = toArray(provider.provideThirdData(selectedFirstIndex, selectedSecondIndex));
		selectedThirdIndex = Math.max(0, Math.min(selectedThirdIndex, items.length - 1));
		setWheelData(thirdWheel, items, selectedThirdIndex);
	}

	@Override
	protected void makeWheels() {
		firstWheel = createWheel();
		secondWheel = createWheel();
		// isOnlyTwo decides whether a third wheel exists, and onSubmit asks it again when
		// reporting.
		thirdWheel = provider.isOnlyTwo() ? null : createWheel();
		String[] firstItems = toArray(provider.provideFirstData());
		selectedFirstIndex = Math.max(0, Math.min(selectedFirstIndex, firstItems.length - 1));
		setWheelData(firstWheel, firstItems, selectedFirstIndex);
		refreshSecond();
		refreshThird();
		firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedFirstIndex = newVal;
				// A new first-level item means new lists below, so the old lower indices no longer
				// apply.
				selectedSecondIndex = 0;
				selectedThirdIndex = 0;
				refreshSecond();
				refreshThird();
			}
		});
		secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedSecondIndex = newVal;
				// Only the third list depends on the second index.
				selectedThirdIndex = 0;
				refreshThird();
			}
		});
		if (thirdWheel != null) {
			thirdWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					selectedThirdIndex = newVal;
				}
			});
		}
	}

	@Override
	protected void onSubmit() {
		if (onMoreItemPickListener != null) {
			onMoreItemPickListener.onItemPicked(selectedFirstIndex, selectedSecondIndex,
					provider.isOnlyTwo() ? null : selectedThirdIndex);
		}
	}
}
