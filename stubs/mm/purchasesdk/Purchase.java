package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM's purchase SDK (a billing service, not here). Orders answer unpaid
 * unless a test's own call set paid; it keeps the last paycode.
 */
public class Purchase {
	public static final String INIT_OK = "100";
	public static final String ORDER_OK = "1030000";
	public static final String ORDER_UNPAID = "401";

	public static boolean paid = false;
	public static String lastPaycode;

	private static final Purchase instance = new Purchase();
	private int orders = 0;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appid, String appkey, int type) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, String data, boolean next,
			OnPurchaseListener listener) {
		lastPaycode = paycode;
		if (!paid) {
			listener.onBillingFinish(ORDER_UNPAID, null);
			return;
		}
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("OrderId", "mm" + (++orders));
		details.put("Paycode", paycode);
		listener.onBillingFinish(ORDER_OK, details);
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "初始化成功 (" + code + ")";
		} else if (ORDER_UNPAID.equals(code)) {
			return "未支付 (" + code + ")";
		}
		return "结果码 " + code;
	}
}
