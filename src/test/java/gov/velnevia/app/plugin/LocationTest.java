/*
 * Runs the Location plugin's getLocationInfo with fine location granted, once after a GPS fix is
 * simulated and once with no fix. It checks the code, the coordinates and the locType in the
 * plugin's JSON answer.
 */
package gov.velnevia.app.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import gov.velnevia.app.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	@Before
	public void grantLocation() {
		// The grant is made before each test so that the permission check lets the request reach
		// LocationManager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Test
	public void gpsFixAnswersCodeZeroWithItsCoordinates() throws Exception {
		App app = new App();
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.5);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		// This makes the fix the GPS provider's last known location, which is read before the
		// network provider's.
		shadowOf(manager).simulateLocation(fix);

		JSONObject answer = new JSONObject(app.call("Location", "getLocationInfo",
				"[{\"options\":{\"CoorType\":\"gcj02\"}}]").getMessage());
		assertEquals("0", answer.getString("code"));
		JSONObject data = answer.getJSONObject("data");
		assertEquals(30.25, data.getDouble("latitude"), 0);
		// The answer's longitude key is spelled lontitude, so the test reads that key.
		assertEquals(120.5, data.getDouble("lontitude"), 0);
		// A locType of 61 marks a GPS fix.
		assertEquals(61, data.getInt("locType"));
	}

	@Test
	public void noFixAnswersCodeOneWithLocType62() throws Exception {
		// No provider holds a fix here, and no options are passed.
		JSONObject answer = new JSONObject(new App().call("Location", "getLocationInfo", "[]").getMessage());
		assertEquals("1", answer.getString("code"));
		// A locType of 62 marks that no fix could be had, and it comes with code "1".
		assertEquals(62, answer.getJSONObject("data").getInt("locType"));
	}
}
