package gov.velnevia.app;

import java.lang.reflect.Field;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

/**
 * The app as Android starts it: MainActivity, its plugins from Cordova's plugin manager, and their
 * answers recorded where the page would read them.
 */
public class App {
	public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	public CordovaPlugin plugin(String service) throws Exception {
		Field appView = CordovaActivity.class.getDeclaredField("appView");
		appView.setAccessible(true);
		return ((CordovaWebView) appView.get(activity)).getPluginManager().getPlugin(service);
	}

	/**
	 * Runs an action as the page's cordova.exec would and gives the plugin's answer.
	 */
	public PluginResult call(String service, String action, String args) throws Exception {
		final PluginResult[] answer = new PluginResult[1];
		plugin(service).execute(action, new JSONArray(args), new CallbackContext(action, null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				answer[0] = result;
			}
		});
		return answer[0];
	}
}
