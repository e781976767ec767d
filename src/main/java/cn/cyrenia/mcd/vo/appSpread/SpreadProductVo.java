/*
 * One product a promoter can share: identity, picture, commission note, share-page link, price and
 * sales count, all as strings. It inherits count from BaseReturnVo so lists of it carry a total.
 */
package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 推广商品
 */
public class SpreadProductVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String productId;// 商品id
	private String productName;// 商品名称
	private String picUrl;// 图片
	private String productMsg;// 推广说明（佣金）
	private String productUrl;// 商品推广页链接
	/**
	 * Price and sales count are text and need parsing before any arithmetic or sorting.
	 */
	private String price;// 价格
	private String soldCount;// 销量

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getProductMsg() {
		return productMsg;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getSoldCount() {
		return soldCount;
	}
}
