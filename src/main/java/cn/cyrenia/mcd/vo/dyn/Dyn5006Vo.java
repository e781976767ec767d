/*
 * Settings of the personal-centre component (5006) on top of BasePageItemVo: which message rows
 * the message centre lists and which categories the favourites show. Every switch is an int, so a
 * field missing from the source reads 0 and its row or category stays hidden.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 个人中心组件（5006）：消息中心显示的消息行与收藏显示的分类
 */
public class Dyn5006Vo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	/**
	 * For example, jsonVersion 0 with msg_haveTieba 1 still shows only system messages, because
	 * the per-row switches apply only when this is 1.
	 */
	private int jsonVersion; // 1 按下列开关显示消息行，其它只显示系统消息
	private int msg_haveSystemMsg; // 1 显示系统消息
	private int msg_haveService; // 1 显示客服消息
	private int msg_haveTieba; // 1 显示贴吧消息
	private int msg_haveNews; // 1 显示资讯消息
	/**
	 * These nine collection switches match the collection_have fields of Dyn5060Vo in name and int
	 * type.
	 */
	private int collection_haveNews; // 收藏中显示资讯（1 显示）
	private int collection_haveProduct; // 商品
	private int collection_haveShop; // 店铺
	private int collection_haveTieba; // 话题
	private int collection_havePayRead; // 付费阅读
	private int collection_haveInfoRelease; // 信息发布
	private int collection_haveReserveHotel; // 酒店
	private int collection_haveLiveService; // 服务与服务商家
	private int collection_haveTakeAway; // 外卖

	public int getJsonVersion() {
		return jsonVersion;
	}

	public int getMsg_haveSystemMsg() {
		return msg_haveSystemMsg;
	}

	public int getMsg_haveService() {
		return msg_haveService;
	}

	public int getMsg_haveTieba() {
		return msg_haveTieba;
	}

	public int getMsg_haveNews() {
		return msg_haveNews;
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

	public int getCollection_havePayRead() {
		return collection_havePayRead;
	}

	public int getCollection_haveInfoRelease() {
		return collection_haveInfoRelease;
	}

	public int getCollection_haveReserveHotel() {
		return collection_haveReserveHotel;
	}

	public int getCollection_haveLiveService() {
		return collection_haveLiveService;
	}

	public int getCollection_haveTakeAway() {
		return collection_haveTakeAway;
	}
}
