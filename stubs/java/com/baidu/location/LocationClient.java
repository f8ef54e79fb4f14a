// Stand-in for Baidu's location client (a device service, not rebuilt): it reports the position
// that the system properties bodl.location.* set (see BDLocation), at once on start and on request.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started, reporting;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * 0 when a position was reported, 1 when the client is not started, 6 when asked again while
	 * the last position is still being reported.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (reporting) {
			return 6;
		}
		reporting = true;
		BDLocation location = new BDLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		reporting = false;
		return 0;
	}
}
