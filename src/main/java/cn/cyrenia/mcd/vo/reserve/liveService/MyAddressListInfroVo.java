/*
 * Carries one saved contact address for home-service and takeaway address lists, and is
 * Serializable so a whole instance can be passed between screens. Most fields are strings with a
 * getter and a setter; isOutRange and count have getters only, so other code cannot assign them
 * directly, while edit is a boolean flag the UI switches locally.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/**
 * 服务/外卖地址
 */
public class MyAddressListInfroVo implements Serializable {

	/**
	 * Fixed, so adding a field does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String addressId;//地址id
	private String contactPerson;//联系人
	/**
	 * Held as a string code, so compare with "1".equals(sex) rather than ==.
	 */
	private String sex;//1男 2女
	private String contactPhone;//联系电话
	private String baiduAddress;//定位地址
	private String detailAddress;//详细地址
	private String addressName;//完整地址
	/**
	 * Split on the comma, longitude first: "116.4,39.9" gives lng 116.4 and lat 39.9.
	 */
	private String location;//经纬度 lng,lat
	/**
	 * Test with "1".equals(isOutRange), so a null value counts as within range.
	 */
	private String isOutRange;//是否超出配送范围 1超出
	/**
	 * Primitive, so every new instance starts as not editing.
	 */
	private boolean edit;//是否编辑状态（本地）
	/**
	 * Primitive, so it reads 0 when never assigned.
	 */
	private int count;//地址总数（外卖地址列表）

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getBaiduAddress() {
		return baiduAddress;
	}

	public void setBaiduAddress(String baiduAddress) {
		this.baiduAddress = baiduAddress;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIsOutRange() {
		return isOutRange;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public int getCount() {
		return count;
	}
}
