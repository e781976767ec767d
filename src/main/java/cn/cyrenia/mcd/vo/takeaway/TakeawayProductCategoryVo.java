/*
 * A top-level takeaway label with its sub-labels, forming a two-level category tree whose children
 * are TakeawayProductSubCategoryVo entries.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 外卖分类标签
 */
public class TakeawayProductCategoryVo {
	private String labelId;
	private String labelName;
	private ArrayList<TakeawayProductSubCategoryVo> takeawayLabelSubList; // 子分类

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * Null until set, and returns the list itself, so edits by the caller change this object.
	 */
	public ArrayList<TakeawayProductSubCategoryVo> getTakeawayLabelSubList() {
		return takeawayLabelSubList;
	}

	public void setTakeawayLabelSubList(ArrayList<TakeawayProductSubCategoryVo> takeawayLabelSubList) {
		this.takeawayLabelSubList = takeawayLabelSubList;
	}
}
