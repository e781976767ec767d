/*
 * One price plan under a room type, with its id, label, regular and plus prices, payment type and
 * detail page address.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.io.Serializable;

/**
 * 房型下的一个价格方案
 */
public class HotelRoomPriceVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reserveHotelRoomTypePriceTemplateId;// 价格id
	private String priceName;// 价格名称，如“含早”
	private String price;// 价格
	/**
	 * Both prices are strings as received; parse them to compare the member price with the regular
	 * one.
	 */
	private String plusPrice;// plus会员价
	private String payType;// 支付方式 1 在线支付 2 到店付
	private String shareUrl;// 价格详情页面地址

	public String getReserveHotelRoomTypePriceTemplateId() {
		return reserveHotelRoomTypePriceTemplateId;
	}

	public String getPriceName() {
		return priceName;
	}

	public String getPrice() {
		return price;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public String getPayType() {
		return payType;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
