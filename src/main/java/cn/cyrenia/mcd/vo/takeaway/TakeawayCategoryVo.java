/*
 * One category in a shop's product menu, holding the products filed under it.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 店铺内商品分类（外卖陈列左侧）
 */
public class TakeawayCategoryVo {
	private String categoryId;
	private String name; // 分类名称
	private ArrayList<TakeawayProductVo> productList; // 分类下的商品

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null until setProductList is called; the setter keeps the given list, not a copy.
	 */
	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
