package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the UC pay SDK (a billing service, not here). It answers unpaid unless a test's own
 * call set paid; it keeps the last pay intent.
 */
public class SDKCore {
	public static boolean paid = false;
	public static Intent lastIntent;
	private static int orders = 0;

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener)
			throws JSONException {
		lastIntent = intent;
		if (!paid) {
			listener.onErrorResponse(new SDKError("unpaid"));
			return;
		}
		orders++;
		JSONObject data = new JSONObject();
		data.put("CP_ORDER_ID", "cp" + orders);
		data.put("TRADE_ID", "trade" + orders);
		data.put("PAY_MONEY", intent.getStringExtra("order_amount"));
		data.put("PAY_TYPE", "stand-in");
		data.put("ORDER_STATUS", "S");
		data.put("ORDER_FINISH_TIME", String.valueOf(System.currentTimeMillis()));
		data.put("PRO_NAME", intent.getStringExtra("product_name"));
		listener.onSuccessful(0, new Response(Response.PAY, data.toString()));
	}
}
