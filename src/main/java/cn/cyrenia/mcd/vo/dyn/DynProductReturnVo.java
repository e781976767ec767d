/*
 * Holds one product row of a product list as the server returns it, with image, several prices,
 * group-buy, activity and rating fields, all read-only through getters. Prices, counts and flags
 * arrive as strings, while image size and activity type are ints that read as 0 when absent.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 商品列表的一项
 */
public class DynProductReturnVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;	// 商品标签类型
	private String tag;
	private String picPath;
	private String picUrl;
	/**
	 * Both image dimensions are ints and read as 0 when the server omits them, so integer division
	 * by picHeight would throw ArithmeticException.
	 */
	private int picWidth;
	private int picHeight;
	/**
	 * This selling price sits beside oriPrice, retailPrice and plusPrice; all four are strings,
	 * and this class neither compares nor derives them.
	 */
	private String price;
	private String oriPrice;
	private String retailPrice;	// 门市价
	private String plusPrice;
	private String priceTagUrl;
	private String resultMinPrice;	// 拼团价
	private String groupNum;	// 成团人数
	private String isGroup;
	private String isPlus;
	private String isRebate;
	private String isVirtual;
	/**
	 * An int, so an absent activity type reads as 0.
	 */
	private int activityType;	// 活动类型 1 限时折扣 ...
	private String activityContent;
	private String soldCount;
	private String commentCount;
	private String goodRate;
	private String useTime;	// 虚拟商品使用次数
	private String appointmentTime;	// 虚拟商品预约时间


	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public String getPrice() {
		return price;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public String getRetailPrice() {
		return retailPrice;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public String getPriceTagUrl() {
		return priceTagUrl;
	}

	public String getResultMinPrice() {
		return resultMinPrice;
	}

	public String getGroupNum() {
		return groupNum;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public String getIsRebate() {
		return isRebate;
	}

	public String getIsVirtual() {
		return isVirtual;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getGoodRate() {
		return goodRate;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}
}
