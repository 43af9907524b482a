/*
 * Starts the activity and checks that Cordova's plugin manager maps each of the three service
 * names to its plugin class, and that each plugin refuses an unknown action.
 */
package gov.velnevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gov.velnevia.app.plugin.alipay.AlipayLogin;
import gov.velnevia.app.plugin.location.Location;
import gov.velnevia.app.plugin.signinfo.SignInfo;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsWithEachPluginFromConfigXml() throws Exception {
		App app = new App();
		Class<?>[] classes = { Location.class, SignInfo.class, AlipayLogin.class };
		String[] services = { "Location", "SignInfo", "AlipayLogin" };
		// The classes and services arrays are paired by index, so both must keep the same order.
		for (int i = 0; i < services.length; i++) {
			// The service name is the one the plugin is registered under, and it is looked up in
			// the running web view's plugin manager.
			CordovaPlugin plugin = app.plugin(services[i]);
			assertEquals(classes[i], plugin.getClass());
			// an unknown action is left to Cordova to report
			assertFalse(plugin.execute("unknown", new JSONArray(), null));
		}
	}
}
