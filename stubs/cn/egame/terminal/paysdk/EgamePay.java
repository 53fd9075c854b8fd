package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's billing SDK (a billing service, not here). Pay answers payFailed
 * unless a test's own call set paid; it keeps the last order's parameters.
 */
public class EgamePay {
	public static final int UNPAID = -1;

	public static boolean paid = false;
	public static Map<String, String> lastParams;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		lastParams = params;
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, UNPAID);
		}
	}
}
