/*
 * Carries an activity's title, rule and detail text as a plain mutable value object on top of the
 * shared return fields of BaseReturnVo.
 */
package cn.cyrenia.mcd.vo.buy;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

public class ActivityInfoVo extends BaseReturnVo
{
	private String activeTitle;//活动标题
	private String activeRule;//活动规则
	private String activeDetail;//活动详情

	public String getActiveTitle() {
		return activeTitle;
	}
	/**
	 * Setters store values as given, with no checks, so null or empty text is accepted.
	 */
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	public String getActiveRule() {
		return activeRule;
	}
	public void setActiveRule(String activeRule) {
		this.activeRule = activeRule;
	}
	public String getActiveDetail() {
		return activeDetail;
	}
	public void setActiveDetail(String activeDetail) {
		this.activeDetail = activeDetail;
	}
	@Override
	public String toString() {
		// Prints only the three activity fields and leaves out any inherited from BaseReturnVo; a
		// null field shows as the text null.
		return "ActivityInfoVo [activeTitle=" + activeTitle + ", activeRule=" + activeRule + ", activeDetail="
				+ activeDetail + "]";
	}
	
}
