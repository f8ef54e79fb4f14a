/*
 * Holds a position's coordinates plus its city and address text.
 */
package com.wellaza.android.framework.common.location;

public class LocationInfo {
	public static class SItude {
		public double latitude;
		public double longitude;
		public String city;
		public String address;
	}
}
