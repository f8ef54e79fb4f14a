// Stand-in for Baidu's location result: the position that the system properties
// bodl.location.city, .latitude, .longitude and .address set; by default Dalian, the app's default city.
// An empty bodl.location.city is no fix: the city is null.
package com.baidu.location;

public class BDLocation {
	private String city = System.getProperty("bodl.location.city", "大连市").isEmpty() ? null
			: System.getProperty("bodl.location.city", "大连市");
	private double latitude = Double.parseDouble(System.getProperty("bodl.location.latitude", "38.9140"));
	private double longitude = Double.parseDouble(System.getProperty("bodl.location.longitude", "121.6147"));
	private String address = System.getProperty("bodl.location.address", "辽宁省大连市中山广场");

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return address;
	}

	/**
	 * The app only logs it.
	 */
	public int getLocType() {
		return 0;
	}
}
