/*
 * Starts the Cordova web app: after Cordova's own setup, it loads the app configuration through
 * BootStrat, then opens the launch page.
 */
package gov.velnevia.app;

import android.os.Bundle;

import gov.velnevia.app.config.BootStrat;

import org.apache.cordova.CordovaActivity;

/**
 * 应用入口：加载应用配置后打开config.xml中的启动页面
 */
public class MainActivity extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载应用配置
		BootStrat.singleton(this);
		loadUrl(launchUrl);
	}
}
