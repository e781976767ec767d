/*
 * Base for page components that share canvas placement and a click-through target; subclasses
 * inherit these five fields.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 自定义页面组件的基类：组件在设计画布上的位置、宽度，以及点击后跳转的页面类型
 */
public class BasePageItemVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/** 设计画布上的x坐标 */
	private int sys_x;
	/** 设计画布上的y坐标 */
	private int sys_y;
	/** 设计画布上的宽度 */
	private int sys_w;
	/** 跳转页面类型 */
	private String nPageType;
	/** 跳转页面的模块类型 */
	private String nPageModuleType;

	/**
	 * Placement values are ints, so a component whose coordinates were never set sits at 0.
	 */
	public int getSys_x() {
		return sys_x;
	}

	public int getSys_y() {
		return sys_y;
	}

	public int getSys_w() {
		return sys_w;
	}

	/**
	 * The lowercase n after get follows the field name nPageType as it stands.
	 */
	public String getnPageType() {
		return nPageType;
	}

	public String getnPageModuleType() {
		return nPageModuleType;
	}
}
