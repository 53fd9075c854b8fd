/*
 * Constructing an instance stores the activity and listener in static fields that every static
 * method reads. A JniProxy must therefore be built before the engine makes any call, and a later
 * construction replaces both for all callers. Each entry point passes its arguments to the
 * listener unchanged, and onGameRequest returns the listener's boolean as is.
 */
package com.welsatec.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the activity and the listener for the engine. The engine calls into Java through the
 * static methods here, each of which hands the call to the listener.
 */
public class JniProxy {
	private static Activity mActivity;
	private static OnJniListener mListener;

	public JniProxy(Activity activity, OnJniListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public static void onStartIap(int iap) {
		mListener.onStartIap(iap);
	}

	public static boolean onGameRequest(int se) {
		return mListener.onGameRequest(se);
	}

	public static void onSubmitLeaderBoard(String game, int score) {
		mListener.onSubmitLeaderBoard(game, score);
	}

	public static void onSubmitAchievement(String achievement, float percent) {
		mListener.onSubmitAchievement(achievement, percent);
	}

	public static void onInterstitialAd() {
		mListener.onInterstitialAd();
	}

	public static void onEventRecord(String event) {
		mListener.onEventRecord(event);
	}

	public static void onEventRecord(String event, String key) {
		mListener.onEventRecord(event, key);
	}

	public static void onEventRecordBegin(String event) {
		mListener.onEventRecordBegin(event);
	}

	public static void onEventRecordEnd(String event) {
		mListener.onEventRecordEnd(event);
	}

	// Opens this app's page in the store.
	public static void RateGame() {
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + mActivity.getPackageName()));
		mActivity.startActivity(it);
	}
}
