/*
 * One bookable time slot of a day: start and end as HH:mm:ss strings, a status code and the slot's
 * bookable count.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 某天的一个可预约时段
 */
public class DetailTimesVo {

	private String startTime;//开始时间 HH:mm:ss
	private String endTime;//结束时间 HH:mm:ss
	/**
	 * A string code, so compare it with "1".
	 */
	private String status;//1可预约 0已满
	private String serviceSum;//该时段可预约数

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStatus() {
		return status;
	}

	public String getServiceSum() {
		return serviceSum;
	}
}
