/*
 * Read-only record of one recent review on a service detail page, with every value, the score and
 * time included, held as a string.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 服务详情中的最新评价
 */
public class ServiceCommentList {

	private String memberName;//评论人
	/**
	 * Parse with the stated pattern before comparing times.
	 */
	private String commTime;//评论时间 yyyy-MM-dd HH:mm:ss
	private String totalScore;//评分
	private String commContent;//评论内容
	private String regular;//规格

	public String getMemberName() {
		return memberName;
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
}
