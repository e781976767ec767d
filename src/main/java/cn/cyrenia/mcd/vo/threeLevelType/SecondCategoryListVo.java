/*
 * One row of the right-hand list on the all-categories screen. dateType gives the row kind, and
 * the class holds the fields for a title row, a third-level row and a carousel row side by side.
 * Nothing here clears the fields a kind does not use. All fields have plain getters and setters
 * with no validation.
 */
package cn.cyrenia.mcd.vo.threeLevelType;

import cn.cyrenia.mcd.vo.base.BaseVo;
import java.util.ArrayList;

/**
 * 全部分类右侧列表的一行
 */
public class SecondCategoryListVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a row whose type is never set defaults to 0 and reads as a title row.
	 */
	private int dateType;	// 0 二级类目标题 1 三级类目 2 轮播图
	private String name;
	private String secCategoryId;
	private String thirdCategoryId;
	private String picUrl;
	private ArrayList<SecondCategoryGalleryVo> galleryList;
	/**
	 * Kept as a string; SecondCategoryVo documents the matching field as seconds.
	 */
	private String gallerySpeed;
	private CategoryVo categoryVoParam;	// 三级类目（点击时打开）

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSecCategoryId() {
		return secCategoryId;
	}

	public void setSecCategoryId(String secCategoryId) {
		this.secCategoryId = secCategoryId;
	}

	public String getThirdCategoryId() {
		return thirdCategoryId;
	}

	public void setThirdCategoryId(String thirdCategoryId) {
		this.thirdCategoryId = thirdCategoryId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public ArrayList<SecondCategoryGalleryVo> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(ArrayList<SecondCategoryGalleryVo> galleryList) {
		this.galleryList = galleryList;
	}

	public String getGallerySpeed() {
		return gallerySpeed;
	}

	public void setGallerySpeed(String gallerySpeed) {
		this.gallerySpeed = gallerySpeed;
	}

	public CategoryVo getCategoryVoParam() {
		return categoryVoParam;
	}

	public void setCategoryVoParam(CategoryVo categoryVoParam) {
		this.categoryVoParam = categoryVoParam;
	}
}
