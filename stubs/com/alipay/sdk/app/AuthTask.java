/*
 * Stand-in for Alipay SDK's AuthTask, a sign-in service that is not rebuilt here. It signs nobody
 * in: with no Alipay account or app on this machine, every auth answers that the user cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
	public AuthTask(Activity activity) {
	}

	/**
	 * Answers in the SDK's resultStatus={…};memo={…};result={…} form: 6001, cancelled by the user.
	 */
	public String auth(String authInfo) {
		return "resultStatus={6001};memo={user cancelled};result={}";
	}
}
