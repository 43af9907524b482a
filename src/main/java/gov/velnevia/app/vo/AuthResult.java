/*
 * Splits an authorization answer of the form resultStatus={…};memo={…};result={…} into its status
 * and result. It then splits the result at & into key="value" pairs and keeps result_code,
 * auth_code and alipay_open_id without their quotes, leaving absent ones null.
 */
package gov.velnevia.app.vo;

import android.text.TextUtils;

/**
 * 支付宝授权结果，由AuthTask.auth返回的resultStatus={…};memo={…};result={…}解析而来
 */
public class AuthResult {
	private String resultStatus;
	private String result;
	private String resultCode;
	private String authCode;
	private String alipayOpenId;

	public AuthResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// result由&连接的key="value"组成
		for (String pair : result.split("&")) {
			int index = pair.indexOf('=');
			if (index < 0) {
				continue;
			}
			String key = pair.substring(0, index);
			// For example, auth_code="A1" gives the key auth_code and the value A1; every quote in
			// the value is removed.
			String value = pair.substring(index + 1).replace("\"", "");
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			} else if ("alipay_open_id".equals(key)) {
				alipayOpenId = value;
			}
		}
	}

	/**
	 * 取出key={value}中的value
	 */
	private String getValue(String part, String key) {
		String prefix = key + "={";
		// Takes the text between the opening brace and the last closing brace, so result={} gives
		// an empty string.
		return part.substring(prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAlipayOpenId() {
		return alipayOpenId;
	}
}
