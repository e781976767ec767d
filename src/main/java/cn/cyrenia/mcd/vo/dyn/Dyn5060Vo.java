/*
 * Settings of the personal-centre component used by 5060, its newer version and 5070, on top of
 * BasePageItemVo. Header fields choose a layout and background. Is-flags, each with a paired icon
 * or text field, switch and label the header counters, and have-flags, most with a Text label,
 * switch the order and entry rows. Nine int collection switches choose the favourites categories,
 * and mouduleList holds the newer function areas. Only getters exist, so a field absent from the
 * source stays null for Strings or 0 for ints.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;
import cn.cyrenia.mcd.vo.free.PersoncenterItemListVo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人中心组件（5060、5060新版、5070）
 */
public class Dyn5060Vo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, so a layout number such as "3" is compared as a String; nothing limits it to
	 * the range 1 to 7.
	 */
	private String layoutType;	// 头部样式 1-7
	private String headType;	// 1 头像居左
	/**
	 * Only "2" is documented, selecting style_bgPic; style_bgColor and style_bgPic are both stored
	 * whatever this holds.
	 */
	private String style_bgType;	// 2 背景图片
	private String style_bgColor;
	private String style_bgPic;
	/**
	 * Each is-flag in this block pairs with the field after it, isSign with signIcon, isJifen with
	 * jifenText, isGold with goldText and so on, so adding an entry means adding both fields and
	 * both getters.
	 */
	private String isSign;	// 1 显示签到
	private String signIcon;
	private String isJifen;
	private String jifenText;
	private String isGold;
	private String goldText;
	private String isCoupon;
	private String couponText;
	private String isMemberCard;
	private String memberCardText;
	private String isSameCityAddress;
	private String sameCityAddressText;
	private String isShopAddress;
	private String shopAddressText;
	/**
	 * haveJifen, haveCoupon, haveMemberCard and the two WaitGroupBuy flags have no label field;
	 * every other have-flag pairs with the Text field after it, such as haveProduct with
	 * productText.
	 */
	private String haveJifen;
	private String haveCoupon;
	private String haveMemberCard;
	private String haveProduct;
	private String productText;
	private String haveVirtual;
	private String virtualText;
	private String haveShopWaitGroupBuy;
	private String haveVirtualWaitGroupBuy;
	private String haveReserveHotel;
	private String reserveHotelText;
	private String haveLiveService;
	private String liveServiceText;
	private String haveTakeAway;
	private String takeAwayText;
	private String haveInfoRelease;
	private String infoReleaseText;
	private String havePayRead;
	private String payReadText;
	private String haveNewForm;
	private String newFormText;
	private String haveTieba;
	private String tiebaText;
	private String haveCollection;
	private String collectionText;
	/**
	 * These are int switches, unlike the String flags above, so they compare with == 1 while the
	 * others compare as "1"; their order differs from Dyn5006Vo but the names match.
	 */
	private int collection_haveNews;
	private int collection_haveProduct;
	private int collection_haveShop;
	private int collection_haveTieba;
	private int collection_haveInfoRelease;
	private int collection_haveLiveService;
	private int collection_haveReserveHotel;
	private int collection_haveTakeAway;
	private int collection_havePayRead;
	/**
	 * Null when the source has no function areas; each MouduleVo nests its own list of
	 * PersoncenterItemListVo.
	 */
	private ArrayList<MouduleVo> mouduleList;	// 功能区（新版个人中心）

	public String getLayoutType() {
		return layoutType;
	}

	public String getHeadType() {
		return headType;
	}

	public String getStyle_bgType() {
		return style_bgType;
	}

	public String getStyle_bgColor() {
		return style_bgColor;
	}

	public String getStyle_bgPic() {
		return style_bgPic;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getSignIcon() {
		return signIcon;
	}

	public String getIsJifen() {
		return isJifen;
	}

	public String getJifenText() {
		return jifenText;
	}

	public String getIsGold() {
		return isGold;
	}

	public String getGoldText() {
		return goldText;
	}

	public String getIsCoupon() {
		return isCoupon;
	}

	public String getCouponText() {
		return couponText;
	}

	public String getIsMemberCard() {
		return isMemberCard;
	}

	public String getMemberCardText() {
		return memberCardText;
	}

	public String getIsSameCityAddress() {
		return isSameCityAddress;
	}

	public String getSameCityAddressText() {
		return sameCityAddressText;
	}

	public String getIsShopAddress() {
		return isShopAddress;
	}

	public String getShopAddressText() {
		return shopAddressText;
	}

	public String getHaveJifen() {
		return haveJifen;
	}

	public String getHaveCoupon() {
		return haveCoupon;
	}

	public String getHaveMemberCard() {
		return haveMemberCard;
	}

	public String getHaveProduct() {
		return haveProduct;
	}

	public String getProductText() {
		return productText;
	}

	public String getHaveVirtual() {
		return haveVirtual;
	}

	public String getVirtualText() {
		return virtualText;
	}

	public String getHaveShopWaitGroupBuy() {
		return haveShopWaitGroupBuy;
	}

	public String getHaveVirtualWaitGroupBuy() {
		return haveVirtualWaitGroupBuy;
	}

	public String getHaveReserveHotel() {
		return haveReserveHotel;
	}

	public String getReserveHotelText() {
		return reserveHotelText;
	}

	public String getHaveLiveService() {
		return haveLiveService;
	}

	public String getLiveServiceText() {
		return liveServiceText;
	}

	public String getHaveTakeAway() {
		return haveTakeAway;
	}

	public String getTakeAwayText() {
		return takeAwayText;
	}

	public String getHaveInfoRelease() {
		return haveInfoRelease;
	}

	public String getInfoReleaseText() {
		return infoReleaseText;
	}

	public String getHavePayRead() {
		return havePayRead;
	}

	public String getPayReadText() {
		return payReadText;
	}

	public String getHaveNewForm() {
		return haveNewForm;
	}

	public String getNewFormText() {
		return newFormText;
	}

	public String getHaveTieba() {
		return haveTieba;
	}

	public String getTiebaText() {
		return tiebaText;
	}

	public String getHaveCollection() {
		return haveCollection;
	}

	public String getCollectionText() {
		return collectionText;
	}

	public int getCollection_haveNews() {
		return collection_haveNews;
	}

	public int getCollection_haveProduct() {
		return collection_haveProduct;
	}

	public int getCollection_haveShop() {
		return collection_haveShop;
	}

	public int getCollection_haveTieba() {
		return collection_haveTieba;
	}

	public int getCollection_haveInfoRelease() {
		return collection_haveInfoRelease;
	}

	public int getCollection_haveLiveService() {
		return collection_haveLiveService;
	}

	public int getCollection_haveReserveHotel() {
		return collection_haveReserveHotel;
	}

	public int getCollection_haveTakeAway() {
		return collection_haveTakeAway;
	}

	public int getCollection_havePayRead() {
		return collection_havePayRead;
	}

	public ArrayList<MouduleVo> getMouduleList() {
		return mouduleList;
	}

	/**
	 * 个人中心的一个功能区
	 */
	public static class MouduleVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * mouduleType and mouduleName are plain Strings; itemList is returned as the stored list
		 * without copying, so edits through it change this area.
		 */
		private String mouduleType;
		private String mouduleName;
		private ArrayList<PersoncenterItemListVo> itemList;

		public String getMouduleType() {
			return mouduleType;
		}

		public String getMouduleName() {
			return mouduleName;
		}

		public ArrayList<PersoncenterItemListVo> getItemList() {
			return itemList;
		}
	}
}
