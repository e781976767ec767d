/*
 * Holds one carousel or headline item: its name and picture, a jump type with its target id, shop
 * and source ids, and a headline label.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 轮播图 / 滚动头条的一项
 */
public class selfViewBannerItemVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String name;
	private String picUrl;
	/**
	 * Together with dynamincId, this decides the jump target; as an int, it reads as 0 when
	 * absent.
	 */
	private int dynamicType;	// 跳转类型 2文章 5商品 8店铺分组 ...
	private String dynamincId;
	private String shopId;
	private String sourceId;
	private String label;	// 头条标签 1评 2围观 3热 4荐 5新

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public String getDynamincId() {
		return dynamincId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getLabel() {
		return label;
	}
}
