/*
 * Data for a group-buy component: a title, a product count as text and the list of
 * GroupBuyProductVo cards.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拼团组件数据
 */
public class GroupBuyShowDataVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Held apart from productList, so productCount can differ from productList.size(); nothing
	 * here keeps them in step.
	 */
	private String productCount;
	private ArrayList<GroupBuyProductVo> productList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public ArrayList<GroupBuyProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<GroupBuyProductVo> productList) {
		this.productList = productList;
	}
}
