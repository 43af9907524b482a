/*
 * Answers the Cordova action "getSignInfo" with certificate details of the app's signing key.
 * getSignInfo reads the first package signature and passes its bytes to two helpers.
 * parseSignature parses the bytes as an X.509 certificate and returns the public key and serial
 * number as text. getMD5String returns the MD5 of the same raw bytes in hex. The results are
 * joined into one message sent through success, and any failure goes to error with code "1".
 */
package gov.velnevia.app.plugin.signinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInfo extends CordovaPlugin {
	// 回调函数句柄
	private CallbackContext callbackContext = null;
	private JSONArray args = null;
	// 返回JSON
	private JSONObject returnInfo;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if ("getSignInfo".equals(action)) {
			return this.getSignInfo(action, args, callbackContext);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取 包含的signature 证书信息
	 * 
	 * @param action
	 * @param args
	 * @param callbackContext
	 * @throws JSONException
	 */
	public boolean getSignInfo(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		this.args = args;
		try {
			// Reads the signatures of the package named "gov.velnevia.app", not those of the running
			// package, and uses only the first one. A missing package or an empty signature array
			// ends in the catch with code "1".
			PackageManager pm = this.cordova.getActivity().getPackageManager();
			// GET_SIGNATURES is required; without it the signatures field of the returned
			// PackageInfo is not filled in.
			PackageInfo packageInfo = pm.getPackageInfo(
					"gov.velnevia.app",
					PackageManager.GET_SIGNATURES);

			Signature sign = packageInfo.signatures[0];

			// 证书信息
			String info = parseSignature(sign.toByteArray());
			// 证书MD5
			String md5 = getMD5String(sign.toByteArray());

			// 信息返回
			returnInfo = new JSONObject();
			// The message has the form "pubKey:<key>--signNum:<serial>--md5:<hex>"; if certificate
			// parsing failed, it begins with "null--md5:".
			returnInfo.put("code", "0");
			returnInfo.put("msg", info
					+ "--md5:" + md5);
			callbackContext.success(returnInfo);
		} catch (Exception e) {
			// 返回信息，包含错误的位置
			returnInfo = new JSONObject();
			// Covers both a missing package and an empty signature array, as well as any JSON
			// error.
			returnInfo.put("code", "1");
			returnInfo.put("msg", "签名信息获取失败:" + e.getMessage());
			callbackContext.error(returnInfo);
		}
		return false;
	}

	/**
	 * 解析签名证书
	 * 
	 * @param signature
	 * @return签名参数
	 */
	public String parseSignature(byte[] signature) {
		CertificateFactory certFactory;
		X509Certificate cert = null;
		String info = null;
		try {
			// The signature bytes are the DER-encoded certificate, so the X.509 factory can read
			// them directly.
			certFactory = CertificateFactory
					.getInstance("X.509");
			cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			// 获取签名证书信息
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			// Stays null if generateCertificate throws, and that null is returned to the caller.
			info = "pubKey:" + pubKey + "--signNum:" + signNumber;

		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 生成签名字符串MD5
	 * 
	 * @param data
	 * @return
	 */
	public static final String getMD5String(byte[] data) {
		// Lowercase table, so the digest string uses lowercase hex.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data);
			byte[] digestBytes = messageDigest.digest();
			// An MD5 digest is 16 bytes, so i is 16 and the result is 32 characters.
			int i = digestBytes.length;
			char[] hexChars = new char[i * 2];
			int j = 0;
			int k = 0;
			while (true) {
				if (j >= i)
					return new String(hexChars);
				// The byte is sign-extended: 0xA7 becomes m = -89. Shifting with >>> 4 and masking
				// with 0xF gives 0xA ('a'), and m & 0xF gives 7 ('7'), producing "a7".
				int m = digestBytes[j];
				hexChars[k++] = hexDigits[(0xF & m >>> 4)];
				hexChars[k++] = hexDigits[(m & 0xF)];
				j++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if the digest could not be computed.
		return null;
	}
}
