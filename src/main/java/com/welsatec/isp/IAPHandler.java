/*
 * Runs on the main looper, so handleMessage always runs on the main thread; only INIT_FINISH
 * messages, whose obj must be a String, become a short toast on the delegate's activity.
 */
package com.welsatec.isp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.welsatec.pay.GameDelegate;

/**
 * Shows the MM SDK's init result (message 10000) on the game's activity.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	private GameDelegate mGameDelegate;

	public IAPHandler(GameDelegate delegate) {
		super(Looper.getMainLooper());
		mGameDelegate = delegate;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Toast.makeText(mGameDelegate.GetActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();
		}
	}
}
