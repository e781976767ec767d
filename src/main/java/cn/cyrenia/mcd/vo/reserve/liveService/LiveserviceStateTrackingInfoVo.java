/*
 * Tracking page data for one service order. It covers the shop and service summary, the current
 * status, the booked time, the contact and address, the service manner, a free flag and the list
 * of status records.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import java.util.ArrayList;

/**
 * 服务订单状态跟踪
 */
public class LiveserviceStateTrackingInfoVo extends BaseReturnVo {

	private String shopId;//店铺id
	private String shopName;//店铺名
	private String servicePicUrl;//服务图片
	private String status;//订单状态
	private String serviceName;//服务名
	private String regular;//规格
	/**
	 * Precise to the minute with no seconds, unlike the HH:mm:ss slot times in DetailTimesVo.
	 */
	private String serviceTime;//服务时间 yyyy-MM-dd HH:mm
	private String totalPrice;//金额
	private String contactPerson;//联系人
	private String contactPhone;//电话
	private String address;//服务地址
	/**
	 * String codes, so compare them with "1" rather than treating them as booleans.
	 */
	private String serviceManner;//1上门服务
	private String isFree;//1免费
	/**
	 * Returned directly with no null check, so an absent key leaves it null.
	 */
	private ArrayList<StatusListVo> statusList;//状态记录

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getServicePicUrl() {
		return servicePicUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getRegular() {
		return regular;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getAddress() {
		return address;
	}

	public String getServiceManner() {
		return serviceManner;
	}

	public String getIsFree() {
		return isFree;
	}

	public ArrayList<StatusListVo> getStatusList() {
		return statusList;
	}
}
