/*
 * Service review page payload: a count for each review category, kept as strings, plus the review
 * list itself.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import java.util.ArrayList;

/**
 * 服务点评列表及各类点评数量
 */
public class GetServiceShopCommList extends BaseReturnVo {

	private String recommendedCount;//推荐数
	private String normalCount;//一般数
	private String picCount;//有图数
	private String unsatisfyCount;//不满意数
	/**
	 * Returned directly with no null check, so it is null when the key is absent.
	 */
	private ArrayList<CommListInfoVo> serviceShopList;//点评列表

	public String getRecommendedCount() {
		return recommendedCount;
	}

	public String getNormalCount() {
		return normalCount;
	}

	public String getPicCount() {
		return picCount;
	}

	public String getUnsatisfyCount() {
		return unsatisfyCount;
	}

	public ArrayList<CommListInfoVo> getServiceShopList() {
		return serviceShopList;
	}
}
