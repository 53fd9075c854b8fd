/*
 * Application subclass whose onCreate only runs the inherited startup and adds nothing of its own.
 */
package com.welsatec.spaceracing.uc;

import com.welsatec.pay.WelsatecPayApplication;

public class CmgameApplication extends WelsatecPayApplication {
	private static String TAG = "CmgameApplication";

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
