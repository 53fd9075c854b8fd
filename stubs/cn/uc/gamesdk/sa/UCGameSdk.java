package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

/**
 * Stand-in for the UC game SDK (the SDK is not here). init reports success to the callbacks set;
 * exit asks the player with a plain two-button dialog.
 */
public class UCGameSdk {
	public static final int EXIT = 10;
	public static final int CONTINUE = 11;

	private static final UCGameSdk sdk = new UCGameSdk();

	private UCCallbackListener<String> initListener;
	private SDKCallbackListener payInitListener;
	public ActivityLifeCycle stage;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	@SuppressWarnings("unchecked")
	public void setCallback(int type, Object listener) {
		if (type == 0) {
			initListener = (UCCallbackListener<String>) listener;
		} else if (type == 1) {
			payInitListener = (SDKCallbackListener) listener;
		}
	}

	public void init(Activity activity, Bundle data) {
		if (initListener != null) {
			initListener.callback(0, "init success");
		}
		if (payInitListener != null) {
			payInitListener.onSuccessful(0, new Response(Response.INIT, null));
		}
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT, "exit");
					}
				}).setNegativeButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(CONTINUE, "继续");
					}
				}).show();
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle stage) {
		this.stage = stage;
	}
}
