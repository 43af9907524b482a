/*
 * Checks the sign-in path in three layers. First, the plugin's answer when its key is the
 * placeholder. Then SignUtils against a freshly generated RSA key, and last AuthResult's parsing
 * of a success answer and a cancelled one.
 */
package gov.velnevia.app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.velnevia.app.App;
import gov.velnevia.app.tool.SignUtils;
import gov.velnevia.app.vo.AuthResult;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayLoginTest {
	@Test
	public void placeholderKeyAnswersErrorCodeOne() throws Exception {
		PluginResult result = new App().call("AlipayLogin", "alipayLogin", "[]");
		// Status is compared by ordinal because getStatus returns an int.
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		// The message is a JSON string whose code field is "1" for this failure.
		assertEquals("1", new JSONObject(result.getMessage()).getString("code"));
	}

	@Test
	public void signUtilsSignsWithPkcs8KeyAndRefusesOthers() throws Exception {
		// A new key pair is made on each run; the private key's encoded form is PKCS#8, which is
		// what SignUtils expects.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String content = "app_id=\"1\"&target_id=\"登录\"";
		String sign = SignUtils.sign(content, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
		// Verifying with the public key over the same UTF-8 bytes shows that SignUtils signed with
		// SHA-1 and RSA.
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));

		// A string that does not decode to a PKCS#8 key makes sign return null instead of
		// throwing.
		assertNull(SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY"));
	}

	@Test
	public void authResultReadsStatusAndResultValues() {
		AuthResult success = new AuthResult("resultStatus={9000};memo={};result={success=\"true\"&auth_code=\"A1\""
				+ "&result_code=\"200\"&alipay_open_id=\"O2\"}");
		assertEquals("9000", success.getResultStatus());
		assertEquals("200", success.getResultCode());
		assertEquals("A1", success.getAuthCode());
		assertEquals("O2", success.getAlipayOpenId());

		AuthResult cancelled = new AuthResult("resultStatus={6001};memo={cancelled};result={}");
		assertEquals("6001", cancelled.getResultStatus());
		// result={} parses to an empty string, so no pairs are read and the three codes stay null.
		assertEquals("", cancelled.getResult());
		assertNull(cancelled.getResultCode());
		assertNull(cancelled.getAuthCode());
		assertNull(cancelled.getAlipayOpenId());
	}
}
