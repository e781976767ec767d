/*
 * Describes one entry in a personal-center area: the area and function type it belongs to, plus
 * its icon and label. Every field has a setter, so entries can be built or edited in code.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 个人中心功能区中的一个入口
 */
public class PersoncenterItemListVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String mouduleType;	// 所属功能区类型
	private String funType;	// 功能类型
	private String icon;
	private String text;

	public String getMouduleType() {
		return mouduleType;
	}

	public void setMouduleType(String mouduleType) {
		this.mouduleType = mouduleType;
	}

	public String getFunType() {
		return funType;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
