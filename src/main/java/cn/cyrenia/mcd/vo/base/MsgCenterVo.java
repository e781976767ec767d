/*
 * One row model for the message-center list. It does not extend BaseVo, so unlike the other value
 * objects here it is not Serializable.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 消息中心的一行
 */
public class MsgCenterVo {

	/**
	 * An int code, so a row left unset has type 0.
	 */
	private int linType; // 行类型，见PersonMsgCenterAct.LINETYPE_*
	/**
	 * Holds an int resource reference rather than a URL.
	 */
	private int logoResource; // 图标
	private String title;
	private String content; // 最新一条消息
	private String msgTime; // 最新消息时间
	private int msgNumber; // 未读数

	public int getLinType() {
		return linType;
	}

	public void setLinType(int linType) {
		this.linType = linType;
	}

	public int getLogoResource() {
		return logoResource;
	}

	public void setLogoResource(int logoResource) {
		this.logoResource = logoResource;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Content and time have getters but no setters in this class.
	 */
	public String getContent() {
		return content;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public int getMsgNumber() {
		return msgNumber;
	}

	public void setMsgNumber(int msgNumber) {
		this.msgNumber = msgNumber;
	}
}
