/*
 * A single implementation serves every engine call, because JniProxy keeps one static listener;
 * onGameRequest is the only method whose result goes back to the engine.
 */
package com.welsatec.util;

/**
 * The game's side of the engine's requests; JniProxy hands each call from the engine to it.
 */
public interface OnJniListener {

	public void onStartIap(int iap);

	public boolean onGameRequest(int se);

	public void onSubmitLeaderBoard(String game, int score);

	public void onSubmitAchievement(String achievement, float percent);

	public void onInterstitialAd();

	public void onEventRecord(String event);

	public void onEventRecord(String event, String key);

	public void onEventRecordBegin(String event);

	public void onEventRecordEnd(String event);
}
