/*
 * Home page header of an in-home service shop. It holds the name, logo, background and notice,
 * plus flags for favourite, sales display and review display, and a numeric score.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/**
 * 上门服务店铺首页信息（店铺详情页由 Intent 的 detailInfoVo 带入）
 */
public class LiveServiceDetailHomeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 店铺名称
	private String iconUrl;// 店铺logo
	private String picUrl;// 店铺背景图
	private String notice;// 公告
	/**
	 * Flags are strings compared against "1", not booleans.
	 */
	private String isCollect;// 是否收藏 1 已收藏
	private String isShowSale;// 是否显示销量 1 显示
	private String isShowComment;// 是否显示评论 1 显示
	/**
	 * The only numeric field; as a float, a missing score reads as 0.0.
	 */
	private float commScore;// 评分

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getNotice() {
		return notice;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsShowSale() {
		return isShowSale;
	}

	public String getIsShowComment() {
		return isShowComment;
	}

	public float getCommScore() {
		return commScore;
	}
}
