/*
 * Logged-in member profile with session token, all as strings with getters and setters.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 登录/会员信息
 */
public class BuyLoginVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String phone;
	private String sex;
	private String signName;
	/**
	 * Session token held alongside profile data; since the class is Serializable it travels with
	 * the object wherever it is serialized.
	 */
	private String token;
	private String email;
	private String nickName;
	private String headFace;
	/**
	 * Permission level as text; FreePageVo.viewPower holds a page's required level in the same
	 * string form.
	 */
	private String userPowerLevel;
	private String birthday;
	/**
	 * Text flag, so compare with "1".
	 */
	private String nickNameRight; // 1允许修改昵称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadFace() {
		return headFace;
	}

	public void setHeadFace(String headFace) {
		this.headFace = headFace;
	}

	public String getUserPowerLevel() {
		return userPowerLevel;
	}

	public void setUserPowerLevel(String userPowerLevel) {
		this.userPowerLevel = userPowerLevel;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNickNameRight() {
		return nickNameRight;
	}

	public void setNickNameRight(String nickNameRight) {
		this.nickNameRight = nickNameRight;
	}
}
