package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's billing SDK (a billing service, not here). Pay answers unpaid
 * (flag 2) unless a test's own call set paid (flag 1); it keeps the last paycode.
 */
public class Utils {
	public static boolean paid = false;
	public static String lastPaycode;

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flagExtra, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		lastPaycode = paycode;
		if (paid) {
			listener.PayResult(paycode, 1, 0, null);
		} else {
			listener.PayResult(paycode, 2, 0, "unpaid");
		}
	}
}
