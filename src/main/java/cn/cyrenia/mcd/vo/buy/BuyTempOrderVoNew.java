/*
 * One shop's order in the confirm-order view: temporary order id, group id, shop name, total and
 * postage, payment options, remark, the points-for-cash block and a list of BuyTempActiveItemVo
 * activity groups. All scalar values are Strings, so flags are tested by string comparison and
 * amounts must be parsed before any arithmetic.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确认订单中的一个店铺订单
 */
public class BuyTempOrderVoNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId; // 临时订单id
	private String groupId;
	private String shopName;
	private String totalPrice;
	private String postage; // 邮费
	/**
	 * Its codes are the reverse of CartsVo.payType, where "1" means online payment; copying this
	 * value there unchanged would swap online payment and cash on delivery.
	 */
	private String isSelPayOnLine; // 0在线支付 1货到付款
	/**
	 * Tells whether cash on delivery may be offered at all, while isSelPayOnLine records which
	 * option is selected.
	 */
	private String isPayOffline; // 1店铺支持货到付款
	private String remark;
	/**
	 * Tested against "3" rather than "1", unlike the other flags in these classes.
	 */
	private String jiFenSwitch; // 3积分抵现开启
	private String jiFenPoint; // 积分说明
	private String jiFenPrice; // 积分抵用金额
	private String jiFenPriceText; // 抵用后的金额文本
	/**
	 * Returned as the stored list itself, so changes made through the getter alter this order.
	 */
	private ArrayList<BuyTempActiveItemVo> activeItem;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getIsSelPayOnLine() {
		return isSelPayOnLine;
	}

	public void setIsSelPayOnLine(String isSelPayOnLine) {
		this.isSelPayOnLine = isSelPayOnLine;
	}

	public String getIsPayOffline() {
		return isPayOffline;
	}

	public void setIsPayOffline(String isPayOffline) {
		this.isPayOffline = isPayOffline;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getJiFenSwitch() {
		return jiFenSwitch;
	}

	public void setJiFenSwitch(String jiFenSwitch) {
		this.jiFenSwitch = jiFenSwitch;
	}

	public String getJiFenPoint() {
		return jiFenPoint;
	}

	public void setJiFenPoint(String jiFenPoint) {
		this.jiFenPoint = jiFenPoint;
	}

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}

	public String getJiFenPriceText() {
		return jiFenPriceText;
	}

	public void setJiFenPriceText(String jiFenPriceText) {
		this.jiFenPriceText = jiFenPriceText;
	}

	public ArrayList<BuyTempActiveItemVo> getActiveItem() {
		return activeItem;
	}

	public void setActiveItem(ArrayList<BuyTempActiveItemVo> activeItem) {
		this.activeItem = activeItem;
	}
}
