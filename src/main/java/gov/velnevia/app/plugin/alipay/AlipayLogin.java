/*
 * Runs an Alipay account-authorization login for a Cordova page and reports the outcome through
 * the plugin callback. The path is execute, which routes the "alipayLogin" action to alipayLogin.
 * That method stores the callback and builds a quoted key=value request from getAuthInfo. It
 * appends the URL-encoded RSA signature and the sign type, then calls AuthTask.auth on a new
 * thread so the plugin call returns at once. The thread posts the raw result string to mHandler
 * with SDK_AUTH_FLAG, and handleMessage parses it with AuthResult before calling success on the
 * stored callback.
 */
package gov.velnevia.app.plugin.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import gov.velnevia.app.tool.SignUtils;
import gov.velnevia.app.vo.AuthResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝登陆插件
 * 
 */
public class AlipayLogin extends CordovaPlugin {
	private JSONObject returnInfo;
	// 回调上下文环境
	private CallbackContext callbackContext = null;
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2Gzk5qm4S1GrtjBO1KygVEZWjYmDweTxG2btA +BF7kWoJtrjhPg2g5eOyDOIRMHnkRmMLIm4eENj0NnLdmrgQ1q9LV7wiAz1xrViYQuxeA1o1p3Ig TgpODOyz9/s2P9OomM4bKWgBYp6OH0nbVq6Dc36AXCrmfEzqu6FWRGsZuQIDAQAB";
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	private static final int SDK_AUTH_FLAG = 1;
	private JSONObject dataObject;
	public boolean result = false;

	/**
	 * 消息处理句柄
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dataObject = new JSONObject();
			returnInfo = new JSONObject();
			try {
				// Failure values are set first, so an exception caught below still sends a code
				// "1" reply.
				returnInfo.put("code", "1");
				returnInfo.put("msg", "支付宝登录失败");
				switch (msg.what) {
				case SDK_AUTH_FLAG: {
					AuthResult authResult = new AuthResult(
							(String) msg.obj);
					String resultInfo = authResult.getResult();
					String resultAuthCode = authResult.getAuthCode();
					String resultOpenId = authResult.getAlipayOpenId();
					String resultStatus = authResult.getResultStatus();
					
					// Both checks must pass; for example, status "9000" with result code "202"
					// still yields code "1".
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						returnInfo.put("code", "0");
						returnInfo.put("msg", "支付宝登录成功");
					} else {
						returnInfo.put("code", "1");
						returnInfo.put("msg", "支付宝登录失败");
					}
					dataObject.put("resultInfo", resultInfo);
					dataObject.put("resultAuthCode", resultAuthCode);
					dataObject.put("resultOpenId", resultOpenId);
					dataObject.put("resultStatus", resultStatus);
					returnInfo.put("data", dataObject);
					callbackContext.success(returnInfo);
					break;
				}
				// Messages with any other what value are dropped and no reply is sent.
				default:
					break;
				}
			} catch (Exception e) {
				// The reply still goes through success rather than error, carrying whatever
				// returnInfo holds at that point.
				callbackContext.success(returnInfo);
			}
		};
	};

	/**
	 * 插件执行
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if ("alipayLogin".equals(action)) {
			return alipayLogin(action, args, callbackContext);
		}
		return false;
	}

	public boolean alipayLogin(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			// The handler reads this field later, so it must be set before the thread starts; a
			// newer call replaces it.
			this.callbackContext = callbackContext;
			// 支付宝登录授权业务示例
			String info = getAuthInfo();
			// The signature is URL-encoded and wrapped in double quotes to match the quoted value
			// format of every field from getAuthInfo.
			String sign = URLEncoder.encode(sign(info), "UTF-8");
			final String authInfo = info + "&sign=" + "\"" + sign + "\"&" + getSignType();
			Runnable authRunnable = new Runnable() {
				public void run() {
					// 构造AuthTask 对象
					AuthTask authTask = new AuthTask(AlipayLogin.this.cordova.getActivity());
					// 调用授权接口，获取授权结果
					String result = authTask.auth(authInfo);
					Message msg = new Message();
					msg.what = SDK_AUTH_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 在子线程中调用授权接口
			Thread authThread = new Thread(authRunnable);
			authThread.start();
			// True only means the thread started; the login result arrives later through mHandler.
			result = true;
		} catch (Exception e) {
			returnInfo = new JSONObject();
			returnInfo.put("code", "1");
			returnInfo.put("msg", "支付宝登录失败:" + e.getMessage());
			// Failures before the thread starts, such as from signing or encoding, are reported
			// through error with the exception message appended.
			callbackContext.error(returnInfo);
			result = false;
		}
		return result;
	}

	/**
	 * 插件销毁
	 */
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获得身份验证信息
	 * @return
	 */
	public String getAuthInfo() {
		String pid = "YOUR_ALIPAY_PID";
		String app_id = "YOUR_ALIPAY_APP_ID";
		// A new random UUID on each call keeps every request distinct.
		String target_id = UUID.randomUUID().toString(); // 生成标识代表本次登录
		// 组装请求字符串
		String authInfo = "apiname=\"com.alipay.account.auth\"";
		authInfo += "&app_id=\"" + app_id + "\"";
		authInfo += "&app_name=\"mc\"";
		authInfo += "&auth_type=\"AUTHACCOUNT\"";
		authInfo += "&biz_type=\"openservice\"";
		authInfo += "&pid=\"" + pid + "\"";
		authInfo += "&product_id=\"APP_FAST_LOGIN\"";
		authInfo += "&scope=\"kuaijie\"";
		authInfo += "&target_id=\"" + target_id + "\"";
		authInfo += "&sign_date=\"" + getSignDate() + "\"";
		return authInfo;
	}

	/**
	 * 用RSA签名
	 * @param content
	 * @return
	 */
	public String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * 要求外部商户的签名方式
	 * @return
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 获取当前日期
	 * @return
	 */
	public String getSignDate() {
		// Produces a 24-hour "yyyy-MM-dd HH:mm:ss" string in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}

}
