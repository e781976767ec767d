/*
 * One node in the recharge result progress view. It holds a title and a remark, a flag for whether
 * the node has been reached, and flags for whether its connecting lines above and below are drawn
 * and highlighted. Every field has a setter. Unlike the other wallet value objects, it does not
 * implement Serializable.
 */
package cn.cyrenia.mcd.vo.person;

/**
 * 充值结果页的一个进度节点
 */
public class WalletPayShowResultVo {

	private String title;
	private String remark;
	private boolean select; // 节点已到达
	/**
	 * Drawing and highlighting are separate flags, so a line can be shown without being
	 * highlighted.
	 */
	private boolean showTopLine;
	private boolean topLineSelect;
	private boolean showBottomLine;
	private boolean bottomLineSelect;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isShowTopLine() {
		return showTopLine;
	}

	public void setShowTopLine(boolean showTopLine) {
		this.showTopLine = showTopLine;
	}

	public boolean isTopLineSelect() {
		return topLineSelect;
	}

	public void setTopLineSelect(boolean topLineSelect) {
		this.topLineSelect = topLineSelect;
	}

	public boolean isShowBottomLine() {
		return showBottomLine;
	}

	public void setShowBottomLine(boolean showBottomLine) {
		this.showBottomLine = showBottomLine;
	}

	public boolean isBottomLineSelect() {
		return bottomLineSelect;
	}

	public void setBottomLineSelect(boolean bottomLineSelect) {
		this.bottomLineSelect = bottomLineSelect;
	}
}
