/*
 * Describes one service spec that can be booked either at the shop or at home, carrying a separate
 * id and price trio for each mode, so the caller reads the fields that match the chosen mode. Only
 * getters exist, so other code cannot change an instance.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 服务规格（到店/上门各自的规格id与价格）
 */
public class RegularList {

	private String regularContent;//规格名
	private String regularPicUrl;//规格图片
	private String shopRegularId;//到店服务规格id
	/**
	 * Prices are strings; parse them before comparing or adding.
	 */
	private String shopPrice;//到店价格
	private String shopPlusPrice;//到店会员价
	private String homeRegularId;//上门服务规格id
	private String homePrice;//上门价格
	private String homePlusPrice;//上门会员价

	public String getRegularContent() {
		return regularContent;
	}

	public String getRegularPicUrl() {
		return regularPicUrl;
	}

	public String getShopRegularId() {
		return shopRegularId;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public String getShopPlusPrice() {
		return shopPlusPrice;
	}

	public String getHomeRegularId() {
		return homeRegularId;
	}

	public String getHomePrice() {
		return homePrice;
	}

	public String getHomePlusPrice() {
		return homePlusPrice;
	}
}
