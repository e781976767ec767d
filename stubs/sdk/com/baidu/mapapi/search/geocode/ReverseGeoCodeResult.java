// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (position -> address): the GeoCoder stand-in
// answers with error = RESULT_NOT_FOUND, so callers take their "no result" path.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	/**
	 * The SDK's AddressComponent also has province, district and street.
	 */
	public static class AddressComponent {
		public String city;
		public int adcode;
	}

	private AddressComponent addressDetail = new AddressComponent();
	private int cityCode;
	private List<PoiInfo> poiList;

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public int getCityCode() {
		return cityCode;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
