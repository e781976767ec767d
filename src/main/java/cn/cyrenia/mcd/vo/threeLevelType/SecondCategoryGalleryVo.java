/*
 * One slide of the carousel above a second-level category: picture, jump type, the ids the jump
 * uses and a shop id, all strings read through getters.
 */
package cn.cyrenia.mcd.vo.threeLevelType;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 二级类目上方的轮播图一项
 */
public class SecondCategoryGalleryVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String dynamicType;	// 跳转类型
	private String dynamincId;
	private String shopId;
	private String sourceId;

	public String getPicUrl() {
		return picUrl;
	}

	public String getDynamicType() {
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
}
