/*
 * Hotel price breakdown. The nested static class describes one night's row: the date, a breakfast
 * code, that night's price and a member-price marker.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 酒店价格明细
 */
public class HotelPriceDetailVo extends BaseReturnVo {

	/**
	 * 每晚的价格明细
	 */
	public static class PriceDetailListVo {

		private String liveTime;//入住日期
		/**
		 * Same code set as HotelPayOrderVo, where 4 means single breakfast.
		 */
		private String breakfastType;//早餐 0无早 1双早 2三早 3四早 4单早
		private String price;//当晚价格
		private String isPlus;//是否会员价
		private String priceTagUrl;//会员价标签

		public String getLiveTime() {
			return liveTime;
		}

		public String getBreakfastType() {
			return breakfastType;
		}

		public String getPrice() {
			return price;
		}

		public String getIsPlus() {
			return isPlus;
		}

		public String getPriceTagUrl() {
			return priceTagUrl;
		}
	}
}
