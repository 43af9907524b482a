/*
 * Stand-in for Baidu LBS location SDK's LocationClient, a location service on a device. Once
 * started, requestLocation() reads the device's last known fix from Android's LocationManager and
 * hands it to each registered listener before it returns, on the calling thread.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** GPS fix */
	static final int TYPE_GPS = 61;
	/** no fix could be had */
	static final int TYPE_NONE = 62;
	/** network fix */
	static final int TYPE_NETWORK = 161;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * The fix is reported as the device gives it, whatever the options.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		BDLocation location = locate();
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return new BDLocation(TYPE_NONE, null);
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix != null) {
			return new BDLocation(TYPE_GPS, fix);
		}
		fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (fix != null) {
			return new BDLocation(TYPE_NETWORK, fix);
		}
		return new BDLocation(TYPE_NONE, null);
	}
}
