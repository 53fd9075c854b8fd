package com.chinaMobile;

import android.content.Context;

/** Stand-in for China Mobile's analytics agent (not here); it counts the calls it gets. */
public class MobileAgent {
	public static int pauses, resumes;

	public static void onPause(Context context) {
		pauses++;
	}

	public static void onResume(Context context) {
		resumes++;
	}
}
