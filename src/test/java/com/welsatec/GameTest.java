/*
 * Resets, before each test, the static records that the SDK and engine classes keep, since static
 * state outlives a single test. start then rebuilds the carrier data, sets the SIM operator and
 * launches GameActivity through its full start-up. The helpers reach into the running activity by
 * reflection for its game and pay objects, drain the main looper, and read the engine's newest
 * purchase result.
 */
package com.welsatec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.paysdk.SDKCore;

import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;
import com.welsatec.game.SpaceRacing;
import com.welsatec.isp.IspData;
import com.welsatec.isp.IspInfo;
import com.welsatec.pay.WelsatecPay;
import com.welsatec.spaceracing.uc.GameActivity;
import com.welsatec.util.g;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app on a device with storage mounted, each test from a clean state. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;

	@Before
	public void cleanDevice() {
		// Storage must be mounted, or the start ends early, as unreadableStorageEndsTheStart
		// shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		g.console.clear();
		g.input.clear();
		g.results.clear();
		Arrays.fill(g.flags, false);
		MobclickAgent.events.clear();
		// Every paid flag goes back to false, so each SDK answers unpaid until a test sets its
		// flag.
		SDKCore.paid = Purchase.paid = GameInterface.paid = Utils.paid = EgamePay.paid = false;
	}

	/** Starts GameActivity on a SIM with this operator code and, when not null, this isp. */
	protected GameActivity start(String sim, String isp) {
		// Both values are static and would otherwise carry the previous start's carrier data into
		// this one.
		IspInfo.mIspData = new IspData();
		WelsatecPay.InitMM = false;
		// With null, the fresh IspData gets no isp info.
		if (isp != null) {
			IspInfo.mIspData.SetIspInfo(isp);
		}
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator(sim);
		// setup() drives create, start, post-create, resume and visible; controller is kept for
		// later pause and resume calls.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return controller.get();
	}

	protected static SpaceRacing game(GameActivity activity) {
		// The names must match the private fields of GameActivity and SpaceRacing; after a rename
		// these lookups fail at run time.
		return ReflectionHelpers.getField(activity, "mSpaceRacing");
	}

	protected static WelsatecPay pay(GameActivity activity) {
		return ReflectionHelpers.getField(game(activity), "mWelsatecPay");
	}

	protected static void idle() {
		// Runs the tasks already queued on the main looper, such as posted dialogs and handler
		// messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last purchase result the engine got, as "iap:result". */
	protected static String lastResult() {
		// Throws if the engine has had no result yet; e.g. {5, 8} gives "5:8".
		int[] r = g.results.get(g.results.size() - 1);
		return r[0] + ":" + r[1];
	}
}
