/*
 * Reports a user's bound phone number and three third-party binding flags as read-only strings,
 * and it implements Serializable itself instead of extending a base VO.
 */
package cn.cyrenia.mcd.vo.free;

import java.io.Serializable;

/**
 * 账号绑定信息：手机与第三方账号
 */
public class BindingMsgVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bindingPhone; // 绑定的手机
	private String isBindingQQ; // 1 已绑定
	private String isBindingWX;
	private String isBindingWB;

	public String getBindingPhone() {
		return bindingPhone;
	}

	public String getIsBindingQQ() {
		return isBindingQQ;
	}

	public String getIsBindingWX() {
		return isBindingWX;
	}

	public String getIsBindingWB() {
		return isBindingWB;
	}
}
