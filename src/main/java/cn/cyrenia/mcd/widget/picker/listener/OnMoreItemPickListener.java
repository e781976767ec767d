/*
 * Receives one call per submit of a linkage picker.
 */
package cn.cyrenia.mcd.widget.picker.listener;

/**
 * 多级联动选择器选定后回调，参数为各级选中项的序号(Integer)，没有第三级时third为null
 */
public interface OnMoreItemPickListener {
	void onItemPicked(Object first, Object second, Object third);
}
