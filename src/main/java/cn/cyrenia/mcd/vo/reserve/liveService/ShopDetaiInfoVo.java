/*
 * Holds the detail of one home-service shop as read-only values plus two image lists, and is
 * Serializable so it can be passed whole. The two list getters create and store an empty list the
 * first time they find null, so callers can iterate or add without a null check, and later calls
 * return that same list.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上门服务商家详情（getLiveServiceShopDetail）
 */
public class ShopDetaiInfoVo implements Serializable {

	/**
	 * Fixed, so adding fields does not alone invalidate older serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	private String name;// 商家名称
	private String picUrl;// 商家图片
	private String sellCount;// 已售出
	private String introShop;// 简介
	private String address;// 地址
	private String contactPhone;// 联系电话
	private String shopHour;// 营业时间
	private String location;// 经纬度 “经度,纬度”
	private ArrayList<PicListVo> picList;// 营业执照图片
	private ArrayList<PicListVo> shopPicList;// 商家图片

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSellCount() {
		return sellCount;
	}

	public String getIntroShop() {
		return introShop;
	}

	public String getAddress() {
		return address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getShopHour() {
		return shopHour;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Returns the field itself, not a copy, so items a caller adds stay in this object.
	 */
	public ArrayList<PicListVo> getPicList() {
		if (picList == null) {
			picList = new ArrayList<PicListVo>();
		}
		return picList;
	}

	/**
	 * Same lazy creation as getPicList, kept as a separate list.
	 */
	public ArrayList<PicListVo> getShopPicList() {
		if (shopPicList == null) {
			shopPicList = new ArrayList<PicListVo>();
		}
		return shopPicList;
	}
}
