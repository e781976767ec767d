/*
 * Immutable value holding a latitude, a longitude and a name that may be null; NativeDialog uses
 * it for its start and end points.
 */
package cn.cyrenia.mcd.util.location;

/**
 * 导航用的位置：纬度、经度、名称
 */
public class Location {

	private double latitude;
	private double longitude;
	private String name;

	public Location(double latitude, double longitude, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}
}
