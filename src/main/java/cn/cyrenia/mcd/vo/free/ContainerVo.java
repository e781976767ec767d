/*
 * Identifies where a container component leads. It carries a target id whose meaning depends on
 * the container type, plus shop, source, display name and activity id, type and title, all as
 * read-only strings.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 容器组件跳转的目标信息（getActiveIdWithDynamicIdHisNav）
 */
public class ContainerVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String dynamicId;	// 按容器类型：商品、文章、店铺等的id
	private String shopId;
	private String sourceId;
	private String name;
	private String activeId;
	private String activeType;
	private String activeTitle;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getName() {
		return name;
	}

	public String getActiveId() {
		return activeId;
	}

	public String getActiveType() {
		return activeType;
	}

	public String getActiveTitle() {
		return activeTitle;
	}
}
