package com.secneo.mmb;

import android.app.Application;

/** Stand-in for the MM SDK's loader (not here); there is nothing to install. */
public class Helper {
	public static void install(Application application) {
	}
}
