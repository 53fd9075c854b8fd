package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics (the served jars lack onEventBegin and onEventEnd). It keeps the
 * events it gets, as "event", "event/key", "begin:event" and "end:event".
 */
public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String event) {
		events.add(event);
	}

	public static void onEvent(Context context, String event, String key) {
		events.add(event + "/" + key);
	}

	public static void onEventBegin(Context context, String event) {
		events.add("begin:" + event);
	}

	public static void onEventEnd(Context context, String event) {
		events.add("end:" + event);
	}

	/**
	 * Empty in this stub, unlike Umeng's agent, which times sessions with these calls.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
