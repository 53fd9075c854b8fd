package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's Migu billing SDK (a billing service, not here). Billing answers
 * unpaid (2) unless a test's own call set paid (1); it keeps whether it was initialized and the
 * last billing index.
 */
public class GameInterface {
	public static boolean paid = false;
	public static boolean initialized;
	public static String lastBillingIndex;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		lastBillingIndex = billingIndex;
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
