/*
 * Launches GameActivity through GameTest and checks what it sets up and how it answers the engine.
 * This covers the view tree and keep-screen-on flag, storage and exit handling, analytics events,
 * the back key, URL opening and UC payments. It also covers the request codes seen through
 * JniProxy.onGameRequest: 13 sends start info, 5 asks for a gift code, 0 asks to exit, 2 vibrates
 * and 17 opens the store page. Code 1 returns true without starting an activity, and code 4
 * returns false.
 */
package com.welsatec.spaceracing.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.SDKCore;

import com.umeng.analytics.MobclickAgent;
import com.welsatec.GameTest;
import com.welsatec.util.GameView;
import com.welsatec.util.JniProxy;
import com.welsatec.util.g;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends GameTest {

	@Test
	public void startsTheGameInItsApplication() {
		GameActivity activity = start("", null);
		// Robolectric creates the manifest's application class, which must be a CmgameApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is the first child of the content frame's first child; reordering the
		// layout breaks this lookup.
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof GameView);
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(g.created);
		// UCGameSdk.init reports pay-init success at once in this run, and the activity toasts it.
		assertEquals("支付初始化成功啦!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// After setup, the last lifecycle stage given to the UC SDK must be resume.
		assertEquals(ActivityLifeCycle.LIFE_ON_RESUME, UCGameSdk.defaultSdk().stage);
	}

	@Test
	public void unreadableStorageEndsTheStart() {
		// This runs after cleanDevice mounted storage and must come before start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GameActivity activity = start("", null);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.app_read_storage_fail)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameStartTellsTheEngineChannelAndCarrier() {
		start("46000", null);
		// Request 13 returns false and sends three console pairs; Isp follows the carrier: Migu
		// for 46000 alone, ChinaMobile with isp mm.
		assertFalse(JniProxy.onGameRequest(13));
		assertEquals(Arrays.asList("channel=oppo", "hideabout=", "Isp=Migu"), g.console);
		assertTrue(GameInterface.initialized);

		// console is cleared so that index 2 holds the second start's Isp pair.
		g.console.clear();
		start("46000", "mm");
		JniProxy.onGameRequest(13);
		assertEquals("Isp=ChinaMobile", g.console.get(2));
	}

	@Test
	public void giftCodeGoesToTheEngineOnlyWhenGiven() {
		GameActivity activity = start("", null);
		// Request 5 opens the gift dialog and returns true. Confirming sends the text and its
		// length, so "ABC123" gives "ABC123:6".
		assertTrue(JniProxy.onGameRequest(5));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.gift), shadowOf(dialog).getTitle());
		((EditText) dialog.findViewById(R.id.editText_prompt)).setText("ABC123");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("ABC123:6"), g.input);

		// Confirming an empty field sends nothing, so input keeps its one entry.
		JniProxy.onGameRequest(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, g.input.size());
	}

	@Test
	public void exitAsksThePlayer() {
		GameActivity activity = start("", null);
		JniProxy.onGameRequest(0);
		// The negative button is the exit dialog's continue; its callback toasts and keeps the
		// activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("继续游戏："));
		assertFalse(activity.isFinishing());

		JniProxy.onGameRequest(0);
		// exitStatus stays -1 if exit is never called. The security manager records the status and
		// throws, so System.exit cannot end the test JVM. checkPermission allows everything else,
		// including the reset to null in finally.
		final int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// Exit finishes the activity and then calls System.exit with status 0, which the
			// manager catches.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
		assertEquals(0, exitStatus[0]);
	}

	@Test
	public void vibrateRateMoreGamesAndConnectedDevice() {
		GameActivity activity = start("", null);
		// Request 2 vibrates for 200 ms and returns true.
		assertTrue(JniProxy.onGameRequest(2));
		assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

		assertTrue(JniProxy.onGameRequest(1));
		// Request 1 starts no activity here, and request 4 returns false.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(JniProxy.onGameRequest(4));

		// Request 17 views this app's store page through the market link.
		assertTrue(JniProxy.onGameRequest(17));
		assertViewed(activity, "market://details?id=com.welsatec.spaceracing.uc");
	}

	/**
	 * Takes the next started activity off the queue, so successive calls check intents in order.
	 */
	private static void assertViewed(GameActivity activity, String url) {
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(url, it.getDataString());
	}

	@Test
	public void eventsReachAnalytics() {
		start("", null);
		JniProxy.onEventRecord("race");
		JniProxy.onEventRecord("race", "lap");
		JniProxy.onEventRecordBegin("race");
		JniProxy.onEventRecordEnd("race");
		// Each JniProxy call reaches MobclickAgent in order as event, event/key, begin: and end:.
		assertEquals(Arrays.asList("race", "race/lap", "begin:race", "end:race"), MobclickAgent.events);
	}

	@Test
	public void backFinishesOnlyWhileTheEngineLetsIt() {
		GameActivity activity = start("", null);
		// With flag 27 set, back leaves the activity running; once cleared, back finishes it.
		g.flags[27] = true;
		pressBack(activity);
		assertFalse(activity.isFinishing());

		g.flags[27] = false;
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends a full press, down then up, then drains the main looper so any posted handling runs.
	 */
	private static void pressBack(GameActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void openUrlViewsThePage() {
		GameActivity activity = start("", null);
		// OpenURL is called on the game object directly rather than through the engine.
		game(activity).OpenURL("https://example.com/news");
		assertViewed(activity, "https://example.com/news");
	}

	@Test
	public void ucPurchasePaysTheItemOnlyWhenPaid() {
		start("", null);
		// Unpaid, the UC path toasts the SDK's message and gives the engine no result at all,
		// unlike the carrier paths, which report 8. The intent still names the app, item 5's
		// product and the amount 5.00.
		JniProxy.onStartIap(5);
		assertEquals("opps! 支付失败了!unpaid", ShadowToast.getTextOfLatestToast());
		assertTrue(g.results.isEmpty());
		assertEquals("太空飞车", SDKCore.lastIntent.getStringExtra("app_name"));
		assertEquals("购买钻石100万", SDKCore.lastIntent.getStringExtra("product_name"));
		assertEquals("5.00", SDKCore.lastIntent.getStringExtra("order_amount"));

		// Paid, the engine gets 5:7 and a success toast.
		SDKCore.paid = true;
		JniProxy.onStartIap(5);
		assertEquals("5:7", lastResult());
		assertEquals("支付成功啦!", ShadowToast.getTextOfLatestToast());
	}
}
