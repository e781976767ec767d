/*
 * One blacklisted contact with its jid, nickname and avatar URL, read through getters only.
 */
package cn.cyrenia.mcd.vo.xmpp;

/**
 * 黑名单项（blackList 的 blackList 数组）
 */
public class BlackListVo {

	private String jid;
	private String nickName;
	private String headUrl;

	public String getJid() {
		return jid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
