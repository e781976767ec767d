package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

public class SpreadMemberDetailVo extends BaseVo{
    /** 总数 */
    private String count;
	/** 待激活会员人数 */
	private String unActiveMemberNum;
	/** 待激活会员最近的激活时间 */
	private String activeRequestTime;
	/** 会员信息 */
	private ArrayList<SpreadMemberVo> memberList;
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    /**
	 * @return the unActiveMemberNum
	 */
	public String getUnActiveMemberNum() {
		return unActiveMemberNum;
	}
	/**
	 * @param unActiveMemberNum the unActiveMemberNum to set
	 */
	public void setUnActiveMemberNum(String unActiveMemberNum) {
		this.unActiveMemberNum = unActiveMemberNum;
	}
	/**
	 * @return the activeRequestTime
	 */
	public String getActiveRequestTime() {
		return activeRequestTime;
	}
	/**
	 * @param activeRequestTime the activeRequestTime to set
	 */
	public void setActiveRequestTime(String activeRequestTime) {
		this.activeRequestTime = activeRequestTime;
	}
	/**
	 * @return the memberList
	 */
	public ArrayList<SpreadMemberVo> getMemberList() {
		return memberList;
	}
	/**
	 * @param memberList the memberList to set
	 */
	public void setMemberList(ArrayList<SpreadMemberVo> memberList) {
		this.memberList = memberList;
	}



	
}
