/*
 * One service review: reviewer, time, score, text, spec, merchant reply, pictures and, for
 * takeaway, the recommended and not-recommended dishes.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;

import java.util.ArrayList;

/**
 * 服务点评
 */
public class CommListInfoVo {

	private String memberName;//评论人
	private String memberHeadUrl;//评论人头像
	private String commTime;//评论时间
	/**
	 * The score is kept as a string and must be parsed before any numeric display.
	 */
	private String totalScore;//评分
	private String commContent;//评论内容
	private String regular;//规格
	private String replyContent;//商家回复
	/**
	 * Returned directly, so it is null when the review has no picture key.
	 */
	private ArrayList<PicListVo> picList;//评论图片
	private ArrayList<String> likeDish;//推荐的菜（外卖）
	private ArrayList<String> unLikeDish;//不推荐的菜（外卖）

	public String getMemberName() {
		return memberName;
	}

	public String getMemberHeadUrl() {
		return memberHeadUrl;
	}

	public String getCommTime() {
		return commTime;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getCommContent() {
		return commContent;
	}

	public String getRegular() {
		return regular;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public ArrayList<PicListVo> getPicList() {
		return picList;
	}

	/**
	 * The dish lists can be replaced through these setters; each takes the caller's list as is.
	 */
	public void setLikeDish(ArrayList<String> likeDish) {
		this.likeDish = likeDish;
	}

	public void setUnLikeDish(ArrayList<String> unLikeDish) {
		this.unLikeDish = unLikeDish;
	}
}
