/*
 * One read-only entry in an order's status history: a status name, its description and its time,
 * all strings.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 订单状态跟踪的一条记录
 */
public class StatusListVo {

	private String statusName;//状态
	private String statusDes;//说明
	private String createTime;//时间

	public String getStatusName() {
		return statusName;
	}

	public String getStatusDes() {
		return statusDes;
	}

	public String getCreateTime() {
		return createTime;
	}
}
