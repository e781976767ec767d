/*
 * One sub-label under a TakeawayProductCategoryVo, with a click flag the UI sets to mark the
 * chosen entry.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 外卖子分类标签
 */
public class TakeawayProductSubCategoryVo {
	private String subLabelId;
	private String subLabelName;
	/**
	 * Primitive, starts false; setting one entry does not clear the others.
	 */
	private boolean click; // 是否选中（界面状态）

	public String getSubLabelId() {
		return subLabelId;
	}

	public void setSubLabelId(String subLabelId) {
		this.subLabelId = subLabelId;
	}

	public String getSubLabelName() {
		return subLabelName;
	}

	public void setSubLabelName(String subLabelName) {
		this.subLabelName = subLabelName;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
