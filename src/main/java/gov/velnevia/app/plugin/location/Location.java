/*
 * Answers the Cordova action "getLocationInfo" with a single Baidu location fix as JSON.
 * getLocationInfo stores the callback and arguments in fields and posts a Runnable to the UI
 * thread. The Runnable builds the LocationClient, configures it through initLocation, registers
 * MyLocationListener and starts the request. Meanwhile the calling thread polls the volatile
 * result flag. The listener builds returnInfo and dataObject from the fix, replies through the
 * stored callbackContext and then sets result, which ends the wait.
 */
package gov.velnevia.app.plugin.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *定位相关功能，依赖Baidu lbs定位功能
 */
public class Location extends CordovaPlugin {
	// 回调函数句柄
	private CallbackContext callbackContext = null;
	/**
	 * Kept in a field so the UI-thread Runnable can read it through Location.this.args.
	 */
	private JSONArray args = null;
	// 定位相关
	private LocationClient mLocationClient;
	// 返回JSON
	private JSONObject returnInfo;
	private JSONObject dataObject;
	/**
	 * Volatile so that the listener's write is visible to the polling loop in getLocationInfo.
	 */
	public volatile boolean result = false;
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Only one action is handled; any other name returns false, which Cordova reports as an
		// unknown action.
		if ("getLocationInfo".equals(action)) {
			return this.getLocationInfo(action, args, callbackContext);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// The client is stopped only if it exists and is running.
		if (null != mLocationClient) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * 获取Baidu lbs 相关信息
	 * 
	 * @param action
	 * @param args
	 * @param callbackContext
	 * @throws JSONException
	 */
	public boolean getLocationInfo(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		try {
			this.callbackContext = callbackContext;
			this.args = args;
			// Client setup runs on the UI thread and this method does not wait for the Runnable
			// itself; the loop below waits for the listener instead.
			this.cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An earlier call's client is stopped before a new one takes its place.
					if (null != mLocationClient && mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
					// 初始化定位服务
					mLocationClient = new LocationClient(
							Location.this.cordova.getActivity());

					// 初始化定位参数
					try {
						// Must run after the client is created, because initLocation ends by
						// calling setLocOption on mLocationClient.
						initLocation(Location.this.args);
					} catch (JSONException e) {
					}

					// 注册监听相关事件
					mLocationClient.registerLocationListener(new MyLocationListener());
					// 开启定位服务
					mLocationClient.start();
					// 发起服务请求
					mLocationClient.requestLocation();
				}

			});
			// 等待定位回调完成
			while (!result) {
				// Checks every 100 ms; an interruption is only printed and the wait goes on.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// True tells Cordova the action was handled; the reply itself was already sent by the
			// listener.
			return true;
		} catch (Exception e) {
			// 返回信息，包含错误的位置
			returnInfo = new JSONObject();
			// Any exception thrown while posting or waiting is reported through error with code
			// "1" and the exception message.
			returnInfo.put("code", "1");
			returnInfo.put("msg", "服务端网络定位失败:" + e.getMessage());
			callbackContext.error(returnInfo);
		}
		return false;
	}

	/**
	 * 初始化定位参数
	 */
	private void initLocation(JSONArray args) throws JSONException {
		// Expects args[0] to be an object with an "options" key, e.g.
		// {"options":{"CoorType":"gcj02"}}. The value is re-parsed from its string form, so either
		// a nested object or JSON text works; a missing key throws JSONException.
		JSONObject option = args.getJSONObject(0);
		Object paramsObject = option.get("options");
		JSONObject param = new JSONObject(paramsObject.toString());
		// 百度地图定位参数
		LocationClientOption clientOption = new LocationClientOption();
		clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
		// An absent or empty CoorType falls back to bd09ll.
		if (param.optString("CoorType") == null
				|| "".equals(param.optString("CoorType"))) {
			clientOption.setCoorType("bd09ll");// 默认坐标系
		} else {
			clientOption.setCoorType(param.getString("CoorType"));// 返回的定位结果是什么坐标系
		}
		int span = 0;
		clientOption.setScanSpan(span);// 设置发起定位请求的间隔时间
		clientOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		clientOption.setOpenGps(true);// 使用gps
		clientOption.setLocationNotify(true);// 返回的定位结果是GPS实时位置结果
		clientOption.setIgnoreKillProcess(true);// 不需要停止定位服务
		// Applies the finished options to the client created in the Runnable.
		mLocationClient.setLocOption(clientOption);
	}

	/**
	 * 实现实时位置回调监听 所有定位都是通过这个相关类
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 返回数据包装对象
			try {
				// Both reply objects are rebuilt on every callback, replacing the previous fix.
				dataObject = new JSONObject();
				// 返回的错误信息
				returnInfo = new JSONObject();

				// 通用数据字段解析
				dataObject.put("time", location.getTime());
				// The same locType value is written under both "errorCode" and "locType".
				dataObject.put("errorCode", location.getLocType());
				dataObject.put("latitude", location.getLatitude());
				dataObject.put("lontitude", location.getLongitude());
				dataObject.put("radius", location.getRadius());
				dataObject.put("locType", location.getLocType());// 定位类型

				// 返回解析，
				if (location.getLocType() == 61) {
					// GPS定位结果
					dataObject.put("speed", location.getSpeed());// 速度
																	// 单位：km/h
					dataObject.put("satellite",
							location.getSatelliteNumber());// 卫星数目
					dataObject.put("altitude",
							location.getAltitude());// 海拔高度 单位：米
					dataObject.put("direction",
							location.getDirection());// 方向
					dataObject.put("addr", location.getAddrStr());// 地址信息
					// Each listed locType sets code "0" or "1"; any other value leaves returnInfo
					// with only "data" and no code or msg.
					returnInfo.put("code", "0");
					returnInfo.put("msg", "获取成功");
				} else if (location.getLocType() == 161) {
					// 网络定位结果
					dataObject
							.put("operationers",
									location.getOperators());// 运营商信息
					// For this branch "addr" holds the city, not the full address string.
					dataObject.put("addr", location.getCity());// 地址信息
					returnInfo.put("code", "0");
					returnInfo.put("msg", "获取成功");
				} else if (location.getLocType() == 66) {
					// 离线定位结果
					returnInfo.put("code", "0");
					returnInfo.put("msg", "获取成功");
				} else if (location.getLocType() == 167) {
					// 服务端网络定位失败
					returnInfo.put("code", "1");
					returnInfo.put("msg", "服务端网络定位失败");
				} else if (location.getLocType() == 63) {
					// 网络不通导致定位失败，请检查网络是否通畅
					returnInfo.put("code", "1");
					returnInfo.put("msg", "网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == 62) {
					// 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
					returnInfo.put("code", "1");
					// 返回错误提示信息
					returnInfo
							.put("msg",
									"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				}
				// Data is attached in every branch, failure codes included.
				returnInfo.put("data", dataObject);
				// Failures are also sent through success, so the caller must read "code" to tell
				// them apart.
				callbackContext.success(returnInfo);
				// Set only after the reply is sent, so getLocationInfo returns after the callback
				// has fired.
				result = true;
			} catch (JSONException e) {
			}

		}
	}

}
