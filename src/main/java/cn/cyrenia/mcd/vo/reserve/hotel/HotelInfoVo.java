package cn.cyrenia.mcd.vo.reserve.hotel;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 酒店列表项（推荐、筛选结果、收藏、广告）
 */
public class HotelInfoVo extends BaseReturnVo {

	private String shopId;//酒店id
	private String name;//酒店名称
	private String picUrl;//图片
	private String price;//最低价
	private String totalScore;//评分
	private String commonNum;//评论数
	private String startLevel;//星级 1客栈/公寓 2经济连锁 3二星 4三星 5四星 6五星
	private String address;//地址
	private String distance;//距离(公里)
	private String dynamicType;//广告跳转类型 2资讯 5商品 10表单 14酒店
	private String dynamicId;//广告跳转id

	public String getShopId() {
		return shopId;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getCommonNum() {
		return commonNum;
	}

	public String getStartLevel() {
		return startLevel;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public String getDynamicId() {
		return dynamicId;
	}
}
