/*
 * Holds one row of a paid-reading list, which may be either a category or a single item, with
 * display, pricing, purchase and collection fields. The same shape serves several lists, so some
 * fields, such as readId, matter only in some of them.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 付费阅读列表的一项（分类或内容），用于资源列表、分类详情、已购、收藏及搜索结果
 */
public class SortListItemVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String id;	// 分类/内容id
	private String readId;	// 已购、收藏记录对应的分类/内容id
	private String name;	// 名称
	private String picUrl;	// 图片
	private String galleryText;	// 广告栏文字
	private String label;	// 标签 0无 1新 2热 3荐
	private String payType;	// 1:单个内容 2:分类(专辑)
	private String sourceType;	// 1:视频 2:图文
	/**
	 * isPay and isBuy are independent strings; for example, a row with isPay "1" and isBuy "0" is
	 * a paid item that has not yet been bought.
	 */
	private String isPay;	// 是否付费 0:免费 1:付费
	private String isBuy;	// 是否已购买 0:否 1:是
	private String price;	// 价格
	private String isPlus;	// 是否有plus价
	private String plusPrice;	// plus价
	private String browseCount;	// 阅读/播放数
	private String collectionType;	// 收藏类型 1:内容 2:分类

	public String getId() {
		return id;
	}

	public String getReadId() {
		return readId;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getGalleryText() {
		return galleryText;
	}

	public String getLabel() {
		return label;
	}

	public String getPayType() {
		return payType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getIsPay() {
		return isPay;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getPrice() {
		return price;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public String getCollectionType() {
		return collectionType;
	}
}
