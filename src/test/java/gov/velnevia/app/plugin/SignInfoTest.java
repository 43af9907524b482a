/*
 * Checks getSignInfo against a package signed with the certificate in the sign.cer test resource,
 * and against a package with no signatures. The expected serial number and MD5 are computed here
 * from the same certificate bytes.
 */
package gov.velnevia.app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import gov.velnevia.app.App;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInfoTest {
	@Test
	public void signedPackageAnswersSerialNumberAndMd5() throws Exception {
		byte[] cert;
		try (InputStream in = getClass().getResourceAsStream("/sign.cer")) {
			cert = in.readAllBytes();
		}
		App app = new App();
		// The shadow package manager's own record for the app is changed, so the plugin reads this
		// certificate as the app's signature.
		shadowOf(app.activity.getPackageManager()).getInternalMutablePackageInfo("gov.velnevia.app").signatures =
				new Signature[] { new Signature(cert) };

		PluginResult result = app.call("SignInfo", "getSignInfo", "[]");
		JSONObject answer = new JSONObject(result.getMessage());
		// Status is compared by ordinal because getStatus returns an int.
		assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
		assertEquals("0", answer.getString("code"));
		BigInteger serial = ((X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(cert))).getSerialNumber();
		// The signum 1 makes the digest a positive number, and %032x pads it with leading zeros,
		// so a digest starting with a zero byte still gives 32 lowercase hex digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
		// Only the end of msg is checked: "--signNum:", then the decimal serial, then "--md5:" and
		// the hex digest; the first argument shows msg when the check fails.
		assertTrue(answer.getString("msg"), answer.getString("msg").endsWith("--signNum:" + serial + "--md5:" + md5));
	}

	@Test
	public void unsignedPackageAnswersErrorCodeOne() throws Exception {
		// Without signatures set on the package, the plugin answers ERROR with code "1".
		PluginResult result = new App().call("SignInfo", "getSignInfo", "[]");
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		assertEquals("1", new JSONObject(result.getMessage()).getString("code"));
	}
}
