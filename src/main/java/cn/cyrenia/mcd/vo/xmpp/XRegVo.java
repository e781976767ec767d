package cn.cyrenia.mcd.vo.xmpp;

/**
 * 聊天账号注册结果（userRegister）
 */
public class XRegVo {

	private int retFlag;
	private String retMsg;
	private String userJIDUserName;
	private String userJIDPassword;

	public int getRetFlag() {
		return retFlag;
	}

	public String getUserJIDUserName() {
		return userJIDUserName;
	}

	public String getUserJIDPassword() {
		return userJIDPassword;
	}
}
