/*
 * Wraps Baidu's LocationClient to get a position with address details and keep it in one static
 * SItude. startLocation configures and starts the client with a single shared listener; the
 * listener fills the SItude and sets the finished flag that getResult reports. updateListener asks
 * for a new fix and stopListener stops and drops the client. The client, result and flag are
 * static, so all instances share them.
 */
package com.wellaza.android.framework.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.wellaza.android.framework.utils.MyLogger;

public class LocationProvider {
	Context context;
	/**
	 * Null before startLocation and after a stop; the listener ignores callbacks while it is null.
	 */
	private static LocationClient mLocationClient = null;
	private static LocationInfo.SItude station = new LocationInfo.SItude();
	private static MyBDListener listener = new MyBDListener();
	private static boolean isFinish = false;

	public LocationProvider(Context context) {
		this.context = context;
	}

	public void startLocation() {
		// Each call replaces the static client with a new one.
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates come in Baidu's bd09ll latitude/longitude system; address lookup supplies
		// city and address.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(listener);
		mLocationClient.start();
	}

	public void stopListener() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
			MyLogger.logD("com.wellaza.android.jaldalin", "stop the location");
		}
	}

	public void updateListener() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
			MyLogger.logD("com.wellaza.android.jaldalin", "update the location");
		}
	}

	public LocationInfo.SItude getLocation() {
		return station;
	}

	/**
	 * True once any callback has stored a result; nothing here sets it back to false.
	 */
	public boolean getResult() {
		return isFinish;
	}

	private static class MyBDListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (mLocationClient == null) {
				return;
			}
			// A missing city triggers another request, but the current fix is still stored below.
			if (location.getCity() == null) {
				int first = mLocationClient.requestLocation();
				MyLogger.logE("com.wellaza.android.jaldalin", "first request false" + first);
				MyLogger.logE("------------BAIDU LOCATION-----------------", location.getLocType() + "");
			}

			station.latitude = location.getLatitude();
			station.longitude = location.getLongitude();
			station.city = location.getCity();
			station.address = location.getAddrStr();
			isFinish = true;
		}
	}
}
