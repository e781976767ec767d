/*
 * An open group listed in GroupBuyDetaioVo.groupBuyingList: the leader's name and picture, how
 * many members are still missing, and when the group ends.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 正在拼团的团长
 */
public class GroupBuyListMemberVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberName;
	private String memberPic;
	private String groupNum; // 还差人数
	/**
	 * Milliseconds as text, so parse it as a long before comparing with
	 * System.currentTimeMillis().
	 */
	private String endTime; // 结束时间(毫秒时间戳)

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberPic() {
		return memberPic;
	}

	public void setMemberPic(String memberPic) {
		this.memberPic = memberPic;
	}

	public String getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
