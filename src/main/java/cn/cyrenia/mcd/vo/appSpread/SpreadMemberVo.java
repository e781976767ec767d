package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 我的推广元素
 */
public class SpreadMemberVo extends BaseReturnVo {
    /** 下级会员名称 */
	private String name;
    /** 会员卡等级 */
	private String gradeName;
	/** 头像地址 */
	private String avatarUrl;
	/** 对你的贡献 */
	private String devotePoints;
	/** 会员最近登录时间 */
	private String lastLogin;
	/** 推广的用户数 */
	private String spreadNumber;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the gradeName
	 */
	public String getGradeName() {
		return gradeName;
	}
	/**
	 * @param gradeName the gradeName to set
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	/**
	 * @return the avatarUrl
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}
	/**
	 * @param avatarUrl the avatarUrl to set
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	/**
	 * @return the devotePoints
	 */
	public String getDevotePoints() {
		return devotePoints;
	}
	/**
	 * @param devotePoints the devotePoints to set
	 */
	public void setDevotePoints(String devotePoints) {
		this.devotePoints = devotePoints;
	}
	/**
	 * @return the lastLogin
	 */
	public String getLastLogin() {
		return lastLogin;
	}
	/**
	 * @param lastLogin the lastLogin to set
	 */
	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}
	/**
	 * @return the spreadNumber
	 */
	public String getSpreadNumber() {
		return spreadNumber;
	}
	/**
	 * @param spreadNumber the spreadNumber to set
	 */
	public void setSpreadNumber(String spreadNumber) {
		this.spreadNumber = spreadNumber;
	}
	@Override
	public String toString() {
		return "SpreadMemberVo [name=" + name + ", gradeName=" + gradeName
				+ ", avatarUrl=" + avatarUrl + ", devotePoints=" + devotePoints
				+ ", lastLogin=" + lastLogin + ", spreadNumber=" + spreadNumber
				+ "]";
	}



	
}
