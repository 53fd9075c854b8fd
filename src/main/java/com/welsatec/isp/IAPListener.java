/*
 * Receives billing-SDK callbacks and turns them into readable result text. Purchase outcomes go to
 * the GameDelegate with the item id stored earlier through SetIapId. Every finish callback closes
 * the delegate's progress dialog; only the init result is posted to the IAPHandler as a message.
 */
package com.welsatec.isp;

import android.os.Message;
import android.util.Log;

import com.welsatec.pay.GameDelegate;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	/**
	 * SetIapId must be called before a purchase starts, because onBillingFinish reports whatever
	 * value is held here; it is 0 until then.
	 */
	private int iapId = 0;
	private final String TAG = "IAPListener";
	private GameDelegate gameDelegate = null;
	private IAPHandler iapHandler = null;

	public IAPListener(GameDelegate delegate , IAPHandler handler) {
		gameDelegate = delegate;
		iapHandler = handler;
	}
	public void SetIapId(int iapid) {
		iapId = iapid;
	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	/**
	 * Any of three status codes counts as success. Each extra field that is present and not blank
	 * is appended; for example, only an OrderId of "A1" yields the base text plus ",OrderID ： A1".
	 */
	public void onBillingFinish(String code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(10001);
		
		if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code)
				||"1090003".equalsIgnoreCase(code)) {
			if (arg1 != null) {

				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += (",OrderID ： " + orderID);
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += (",Paycode:" + paycode);
				}

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += (",tradeID:" + tradeID);
				}

				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result += (",ORDERTYPE:" + ordertype);
				}
			}
			gameDelegate.onPayResult(true, iapId, result);
		}
		else {
			// Failure text comes from Purchase.getReason for the status code.
			result = "订购结果：" + Purchase.getReason(code);
			gameDelegate.onPayResult(false, iapId, result);
			
		}
		gameDelegate.dismissProgressDialog();
		System.out.println(result);
	}

	public void onInitFinish(String code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// Unlike the other callbacks, this one sends its text to the handler, so the handler's
		// thread receives the init result.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10002);

		String result = "查询成功,该商品已购买";

		// Only one code means the item is owned. On that code arg1 must be non-null, since its
		// fields are read directly.
		if (code.compareTo("1050000") != 0) {
				result = "查询结果：" + Purchase.getReason(code);
		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}

			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += (",OrderID ： " + orderID);
			}

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += (",Paycode:" + paycode);
			}

		}
		System.out.println(result);
		gameDelegate.dismissProgressDialog();
	}

	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		gameDelegate.dismissProgressDialog();
	}

}
