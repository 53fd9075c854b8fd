/*
 * Hosts the game screen. onCreate builds the SpaceRacing game object, connects it to a JniProxy
 * and lets it restore from the saved bundle. It then places a GameView inside a RelativeLayout and
 * keeps the screen on. Each lifecycle callback first runs the superclass and then forwards the
 * same event to the UC game SDK. Pause and resume also notify the analytics agent and the
 * GameView. The vibrator is handed to the game at the end of onCreate and is cancelled on stop.
 */
package com.welsatec.spaceracing.uc;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;

import com.welsatec.game.SpaceRacing;
import com.welsatec.pay.WelsatecPayActivity;
import com.welsatec.util.GameView;
import com.welsatec.util.JniProxy;
import com.welsatec.util.g;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends WelsatecPayActivity {

	private static String TAG = "GameActivity";

	private SpaceRacing mSpaceRacing;
	private GameView mView = null;
	private RelativeLayout mLayout = null;
	private Vibrator mVibrator; // 控制震动的对象

	private JniProxy mJniProxy;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		UCGameSdk.defaultSdk().lifeCycle(GameActivity.this, ActivityLifeCycle.LIFE_ON_CREATE);

		mSpaceRacing = new SpaceRacing(this);

		// Built before OnCreate is called on the game, so the proxy already exists during that
		// call.
		mJniProxy = new JniProxy(this, mSpaceRacing);

		mSpaceRacing.OnCreate(icicle);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mView = new GameView(getApplication());

		mLayout = new RelativeLayout(this);
		mLayout.addView(mView);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(mLayout);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mSpaceRacing.SetVibrator(mVibrator);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UCGameSdk.defaultSdk().lifeCycle(GameActivity.this, ActivityLifeCycle.LIFE_ON_PAUSE);
		MobclickAgent.onPause(this);
		mView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UCGameSdk.defaultSdk().lifeCycle(GameActivity.this, ActivityLifeCycle.LIFE_ON_RESUME);
		MobclickAgent.onResume(this);
		mView.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_STOP);
		mVibrator.cancel();
	}

	@Override
	protected void onStart() {
		super.onStart();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESTART);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press while g.b(27) is false reaches the default
		// handling; any other key, repeat or state returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !g.b(27)) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}

	}

}
