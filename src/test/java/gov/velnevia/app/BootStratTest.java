/*
 * Checks the configuration singleton through its life: values read from the configuration file, a
 * value set at runtime, clear, and reload.
 */
package gov.velnevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.velnevia.app.config.BootStrat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootStratTest {
	@Test
	public void holdsTheFileValuesAndSetOnesUntilCleared() {
		MainActivity activity = new App().activity;
		BootStrat config = BootStrat.singleton(activity);
		assertEquals("1.0.0", config.getValueAsString("bbh"));

		config.setValue("server", "https://velnevia.gov");
		assertEquals("https://velnevia.gov", config.getValueAsString("server"));

		config.clear();
		assertNull(config.getValue("bbh"));

		// Reloading brings back only the file's values, so the server value set at runtime stays
		// gone after clear.
		config.reLoadConfig(activity);
		assertEquals("1.0.0", config.getValueAsString("bbh"));
		assertNull(config.getValue("server"));
	}
}
