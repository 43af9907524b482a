/*
 * Stand-in for Baidu LBS location SDK's BDLocationListener: receives each fix that LocationClient
 * hands over.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
