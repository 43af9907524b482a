/*
 * Stand-in for Baidu LBS location SDK's BDLocation: one fix of the device's LocationManager.
 * Address, city and operators stay empty, as they need Baidu's servers.
 */
package com.baidu.location;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	private final int locType;
	private String time;
	private double latitude;
	private double longitude;
	private double altitude;
	private float radius;
	private float speed;
	private float direction;
	private int satelliteNumber;

	/**
	 * @param fix the device's fix, or null when there is none
	 */
	BDLocation(int locType, android.location.Location fix) {
		this.locType = locType;
		if (fix == null) {
			return;
		}
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date(fix.getTime()));
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		altitude = fix.getAltitude();
		radius = fix.getAccuracy();
		// m/s to km/h
		speed = fix.getSpeed() * 3.6f;
		direction = fix.getBearing();
		Bundle extras = fix.getExtras();
		satelliteNumber = extras == null ? 0 : extras.getInt("satellites");
	}

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public float getDirection() {
		return direction;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getAddrStr() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getOperators() {
		return "";
	}
}
