/*
 * Shipping address with getters and setters for every field; it implements Serializable directly
 * instead of through BaseVo.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 收货地址
 */
public class BuyAddressVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name; // 收货人
	private String phone;
	/**
	 * The whole address is kept next to its two parts, so changing only address1 or address2 does
	 * not update this field.
	 */
	private String address; // 完整地址
	private String address1; // 省市区
	private String address2; // 详细地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}
}
