/*
 * Carries the result of a register or bind-phone call: a return flag and message, the user's
 * profile fields and token, and an image-captcha address. Every field is a String with a plain
 * getter and setter, so an unset field reads null, and values such as userPowerLevel have to be
 * parsed or compared as text by the caller.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 注册/绑定手机的返回
 */
public class BuyRegVo implements Serializable {

	/**
	 * Held fixed, so serialized instances still load after fields are added or removed; changing a
	 * field's type gets no such tolerance.
	 */
	private static final long serialVersionUID = 1L;

	private String retFlag;
	private String retMsg;
	private String id;
	private String phone;
	private String nickName;
	private String sex;
	private String email;
	private String token;
	private String userPowerLevel;
	private String codePngUrl; // 图片验证码地址

	public String getRetFlag() {
		return retFlag;
	}

	public void setRetFlag(String retFlag) {
		this.retFlag = retFlag;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserPowerLevel() {
		return userPowerLevel;
	}

	public void setUserPowerLevel(String userPowerLevel) {
		this.userPowerLevel = userPowerLevel;
	}

	public String getCodePngUrl() {
		return codePngUrl;
	}

	public void setCodePngUrl(String codePngUrl) {
		this.codePngUrl = codePngUrl;
	}
}
