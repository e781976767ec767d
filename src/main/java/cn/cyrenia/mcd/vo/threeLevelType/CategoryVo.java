/*
 * Describes a category entry: its first, second and third level ids, display texts, picture, the
 * code that picks how it opens, and the code for how it is shown in a list. Only getters are
 * declared, and no method here assigns the fields, so any field that is never filled reads as null
 * or 0.
 */
package cn.cyrenia.mcd.vo.threeLevelType;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 类目（一级类目，或二级类目下的三级类目）
 */
public class CategoryVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String categoryId;	// 一级类目id
	private String secCategoryId;
	private String thirdCategoryId;
	private String name;
	private String title;
	private String picUrl;
	/**
	 * A zero value, the int default, matches none of the listed open modes.
	 */
	private int dynamicType;	// 打开方式 1三级分类详情 2酒店 3预约 4自定义支付 5信息发布 6外卖 7社区 8贴吧
	private int subType;
	private int viewType;
	private String sourceId;
	private String subSourceId;
	private int dateType;	// 列表中的显示类型

	public String getCategoryId() {
		return categoryId;
	}

	public String getSecCategoryId() {
		return secCategoryId;
	}

	public String getThirdCategoryId() {
		return thirdCategoryId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public int getSubType() {
		return subType;
	}

	public int getViewType() {
		return viewType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSubSourceId() {
		return subSourceId;
	}

	public int getDateType() {
		return dateType;
	}
}
