/*
 * Carries everything one promoter's personal-center screen needs in a single object: profile,
 * point balance, member counts per level, and the recommended products nested as SpreadProductVo
 * items. Only getters are declared here.
 */
package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseVo;
import java.util.ArrayList;

/**
 * 推广个人中心：推广员信息、佣金点、等级、各级会员人数、推荐商品、活动/百科链接
 */
public class SpreadPersonCenterVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String userName;// 推广员名称
	private String avatarUrl;// 头像
	private String gradeName;// 推广等级
	private String points;// 佣金点
	/**
	 * A level code in text form; the three count fields below hold one number for each level.
	 */
	private String memberType;// 会员级数：1-一级，2-二级，3-三级
	private String oneNumber;// 一级会员人数
	private String twoNumber;// 二级会员人数
	private String threeNumber;// 三级会员人数
	/**
	 * Unlike the other counts this is a primitive int, so it reads 0 when never filled rather than
	 * null.
	 */
	private int productCount;// 可兑换商品数
	private String spreadTxt;// 推广活动名称
	private String spreadUrl;// 推广活动链接
	private String baikeUrl;// 推广百科链接
	/**
	 * Declared as ArrayList, a Serializable type, and holding SpreadProductVo items that are
	 * Serializable through BaseVo, so the whole object can be serialized; it may be null when
	 * never filled, so check before iterating.
	 */
	private ArrayList<SpreadProductVo> goodsRecommendList;// 推荐商品

	public String getUserName() {
		return userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getPoints() {
		return points;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getOneNumber() {
		return oneNumber;
	}

	public String getTwoNumber() {
		return twoNumber;
	}

	public String getThreeNumber() {
		return threeNumber;
	}

	public int getProductCount() {
		return productCount;
	}

	public String getSpreadTxt() {
		return spreadTxt;
	}

	public String getSpreadUrl() {
		return spreadUrl;
	}

	public String getBaikeUrl() {
		return baikeUrl;
	}

	public ArrayList<SpreadProductVo> getGoodsRecommendList() {
		return goodsRecommendList;
	}
}
