/*
 * Named location with latitude and longitude as doubles. Only the name has a setter, so the
 * coordinates are filled only by deserialization, and they read 0.0 when absent.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 百度地址项：附近地址(POI)与历史地址的名称和经纬度(历史地址以json保存在"_InfoListData"下)
 */
public class BaiduiAddressVo {
	private String name;
	private double latitude;
	private double longtitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}
}
