/*
 * Holds a poster's public profile, which is name, signature and avatar address, along with the
 * posts they published as InfoListBaseVo rows; the list is null if none are sent.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/**
 * 信息发布者资料及其发布的信息
 */
public class InfoReleaseMemberVo {
	private String memberName;
	private String memberSign;		//签名
	private String memberHeadUrl;
	private ArrayList<InfoListBaseVo> infoReleaseItem;

	public String getMemberName() {
		return memberName;
	}

	public String getMemberSign() {
		return memberSign;
	}

	public String getMemberHeadUrl() {
		return memberHeadUrl;
	}

	public ArrayList<InfoListBaseVo> getInfoReleaseItem() {
		return infoReleaseItem;
	}
}
