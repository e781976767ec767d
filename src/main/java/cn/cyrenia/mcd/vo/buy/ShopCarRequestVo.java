/*
 * Pairs a shop's groupId with two lists: BuyProductVo entries for the goods and
 * BuyTempOrderActivityItemVo entries for coupon choices, the same type CartsVo carries at submit
 * time.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确认订单请求中的一个店铺及其商品(购物车或立即购买传入)
 */
public class ShopCarRequestVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;
	private ArrayList<BuyProductVo> productItem;
	/**
	 * Not initialised here, so it is null until set.
	 */
	private ArrayList<BuyTempOrderActivityItemVo> activeItem;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public ArrayList<BuyProductVo> getProductItem() {
		return productItem;
	}

	public void setProductItem(ArrayList<BuyProductVo> productItem) {
		this.productItem = productItem;
	}

	public ArrayList<BuyTempOrderActivityItemVo> getActiveItem() {
		return activeItem;
	}

	public void setActiveItem(ArrayList<BuyTempOrderActivityItemVo> activeItem) {
		this.activeItem = activeItem;
	}
}
