/*
 * Result object for simple requests; it inherits count from BaseReturnVo.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 通用请求结果：retFlag 1成功，retMsg 提示信息，waitTime 再次获取短信验证码需等待的分钟数
 */
public class RetVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private int retFlag;
	private String retMsg;
	private int waitTime;

	/**
	 * Being an int, an unset flag reads 0, which is not the success value 1.
	 */
	public int getRetFlag() {
		return retFlag;
	}

	public void setRetFlag(int retFlag) {
		this.retFlag = retFlag;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	/**
	 * Also an int, so a missing wait reads 0 minutes.
	 */
	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
}
