/*
 * Drives WelsatecPay through each carrier's SDK by choosing the SIM operator and isp at start. It
 * then checks which SDK got the order, with which item code, and what result the engine got,
 * written as iap:result, where 7 follows a paid order and 8 a failed one. The tests cover a
 * purchase gap and airplane mode refusing an order before any SDK sees it, and a closed channel
 * sending orders to the UC pay SDK. They also cover MM's init and billing callbacks, the restart
 * dialog on a carrier switch, and how a failed library copy handles its streams.
 */
package com.welsatec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.paysdk.SDKCore;

import com.chinaMobile.MobileAgent;
import com.unicom.dcLoader.Utils;
import com.welsatec.GameTest;
import com.welsatec.isp.IAPListener;
import com.welsatec.isp.IspInfo;
import com.welsatec.spaceracing.uc.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WelsatecPayTest extends GameTest {

	@Test
	public void telecomPaysThroughEgameWithTheItemsAlias() throws Exception {
		// 46003 sends the order to EgamePay with the alias set for item 5; unpaid gives result 8.
		WelsatecPay pay = pay(start("46003", null));
		IspInfo.SetEgameId(5, "TOOL5");
		pay.StartIspIap(5);
		assertEquals("TOOL5", EgamePay.lastParams.get("toolsAlias"));
		assertEquals("5:8", lastResult());

		// With paid set, the same order gives 7.
		EgamePay.paid = true;
		pay.StartIspIap(5);
		assertEquals("5:7", lastResult());
	}

	@Test
	public void carrierIsPickedFromTheSimAndTheIsp() throws Exception {
		// 46001 sends the order to the Unicom SDK with item 5's Wo code.
		WelsatecPay pay = pay(start("46001", null));
		IspInfo.SetWoId(5, "WO5");
		pay.StartIspIap(5);
		assertEquals("WO5", Utils.lastPaycode);
		assertEquals("5:8", lastResult());

		// An empty operator sends the order to the UC pay SDK, seen through the product name on
		// its intent.
		pay(start("", null)).StartIspIap(6);
		assertEquals("解锁关卡", SDKCore.lastIntent.getStringExtra("product_name"));

		// 46000 with isp mm picks the MM SDK; 46000 alone picks Migu instead, as below.
		GameActivity mm = start("46000", "mm");
		IspInfo.SetMMId(5, "MM5");
		pay(mm).StartIspIap(5);
		assertEquals("MM5", Purchase.lastPaycode);
		assertEquals("5:8", lastResult());
		// MobileAgent's counts are read first because cleanDevice never resets them; one pause and
		// resume cycle must add exactly one of each.
		int resumes = MobileAgent.resumes;
		int pauses = MobileAgent.pauses;
		controller.pause().resume();
		assertEquals(pauses + 1, MobileAgent.pauses);
		assertEquals(resumes + 1, MobileAgent.resumes);

		pay = pay(start("46000", null));
		IspInfo.SetMiguId(5, "MG5");
		pay.StartIspIap(5);
		assertEquals("MG5", GameInterface.lastBillingIndex);
		// A Migu failure also toasts the billing index.
		assertEquals("购买道具：[MG5] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("5:8", lastResult());
	}

	@Test
	public void purchasesTooCloseOrInAirplaneModeFail() throws Exception {
		GameActivity activity = start("46003", null);
		WelsatecPay pay = pay(activity);
		// With a gap of 10, the order right after the first is refused with a toast and result 8.
		// lastParams is cleared so the check below shows that neither refused order reached
		// EgamePay.
		pay.SetPurchaseGap(10);
		pay.StartIspIap(5);
		EgamePay.lastParams = null;
		pay.StartIspIap(6);
		assertEquals(activity.getString(R.string.continuous_purchase), ShadowToast.getTextOfLatestToast());
		assertEquals("6:8", lastResult());

		// Gap 0 takes the spacing out of play, so only airplane mode can refuse order 9.
		pay.SetPurchaseGap(0);
		ShadowSettings.setAirplaneMode(true);
		pay.StartIspIap(9);
		assertEquals("9:8", lastResult());
		assertNull(EgamePay.lastParams);
	}

	@Test
	public void closingAndSwitchingTheChannel() throws Exception {
		GameActivity activity = start("46000", null);
		WelsatecPay pay = pay(activity);
		// EnableMM and EnableMigu switch the state only while the channel is open; after
		// CloseIspPay the state stays ISP_CLOSE, and an order toasts closeiap and goes to the UC
		// pay SDK.
		pay.EnableMM();
		assertEquals(WelsatecPay.CHINA_MOBILE_MM, pay.GetState());
		pay.EnableMigu();
		assertEquals(WelsatecPay.CHINA_MOBILE_MIGU, pay.GetState());

		pay.CloseIspPay();
		pay.EnableMM();
		assertEquals(WelsatecPay.ISP_CLOSE, pay.GetState());
		pay.StartIspIap(2);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.closeiap)));
		assertEquals("改装飞船", SDKCore.lastIntent.getStringExtra("product_name"));
	}

	@Test
	public void mmResultsReachTheGame() {
		GameActivity activity = start("46000", "mm");
		// The init result is shown from the main looper, so idle runs before the toast check.
		idle();
		assertTrue(ShadowToast.showedToast("初始化结果：" + Purchase.getReason(Purchase.INIT_OK)));
		// The listener is driven directly with MM's codes. 1030000 with an OrderId gives 7 and
		// logs the id; 401 with no details gives 8 and logs the reason.
		IAPListener listener = ReflectionHelpers.getField(pay(activity), "mIAPListener");
		listener.SetIapId(9);
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("OrderId", "X1");
		listener.onBillingFinish("1030000", details);
		assertEquals("9:7", lastResult());
		assertTrue(lastLog().contains("OrderID ： X1"));

		listener.onBillingFinish("401", null);
		assertEquals("9:8", lastResult());
		assertEquals("订购结果：" + Purchase.getReason("401"), lastLog());
	}

	/**
	 * Throws when the SpaceRacing tag has no log entries; otherwise returns the newest message.
	 */
	private static String lastLog() {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpaceRacing");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void switchingTheCarrierOnChinaMobileRestartsTheGame() {
		// On 46003 the mm setting brings up no dialog; on 46000 it shows RebootDialog, whose yes
		// button restarts GameActivity and kills the process.
		start("46003", "mm");
		IspInfo.SetIspInfo("mm");
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		GameActivity activity = start("46000", "mm");
		IspInfo.SetIspInfo("mm");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RebootDialog);
		dialog.findViewById(R.id.fp_yes).performClick();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK clears the old task before the restarted activity
		// starts.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aLibraryCopyThatFailsClosesItsStreamsAndSaysSo() {
		// closed[0] tracks the input and closed[1] the output. The loop runs once with an output
		// that fails on write and once with null, and copy must throw and close the input both
		// times.
		final boolean[] closed = new boolean[2];
		InputStream in = new ByteArrayInputStream(new byte[] { 1 }) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		OutputStream full = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("no space left");
			}

			@Override
			public void close() {
				closed[1] = true;
			}
		};
		for (OutputStream out : new OutputStream[] { full, null }) {
			// Reset, so the null-output run has to prove its own close of the input.
			closed[0] = false;
			try {
				WelsatecPayActivity.copy(in, out);
				fail("copy reported success");
			} catch (IOException expected) {
			}
			assertTrue(closed[0]);
		}
		// Only the failing output exists to be closed; the null run has none.
		assertTrue(closed[1]);
	}
}
