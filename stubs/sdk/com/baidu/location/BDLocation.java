// Stand-in for the Baidu location SDK's BDLocation: a plain holder of one located position (no device here).
package com.baidu.location;

public class BDLocation {
	private double latitude, longitude;
	private String province, city, cityCode, adCode, addrStr;

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getCityCode() { return cityCode; }
	public String getAdCode() { return adCode; }
	public String getAddrStr() { return addrStr; }
}
