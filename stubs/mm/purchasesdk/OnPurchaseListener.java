package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for China Mobile MM's purchase listener (the SDK is not here). */
public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap arg1);
}
