/*
 * Routes in-app purchases to one carrier billing SDK chosen at construction and reports results
 * through GameDelegate.onPayResult. The constructor picks the channel from the SIM's IMSI or the
 * configured isp string, sets up the MM SDK when needed and then hands itself to IspData.Start.
 * StartIspIap applies a rate limit and an airplane-mode check, maps the game's item id to the
 * channel's alias and dispatches it. CloseIspPay, EnableMM and EnableMigu can change the channel
 * afterwards.
 */
package com.welsatec.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.welsatec.isp.IAPHandler;
import com.welsatec.isp.IAPListener;
import com.welsatec.isp.IspData;
import com.unicom.dcLoader.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class WelsatecPay {
	private static String TAG = "WelsatecPay";

	public static final int ISP_NONE = 0;
	public static final int ISP_CLOSE = -1;

	public static final int CHINA_MOBILE_MM = 1;
	public static final int CHINA_MOBILE_MIGU = 2;
	public static final int CHINA_UNICOM = 3;
	public static final int CHINA_TELECOM = 4;

	/**
	 * Static and set only by the constructor's MM branch, so it stays true for the process once
	 * any instance selects MM.
	 */
	public static boolean InitMM = false;

	private GameDelegate mGameDelegate;

	private IspData mIspData = null;

	private Activity mActivity = null;

	// 运营商和支付渠道标识
	private int mIapName = 0;
	private int mIspState = ISP_NONE;// -1:close 0:none 1:mm 2:migu 3:cu 4:ct
	private long mPurchaseGap = 0; // in seconds
	/**
	 * Epoch milliseconds of the last purchase that passed the gap check; starting at 0 lets the
	 * first purchase through.
	 */
	private long mTime = 0;

	private IAPListener mIAPListener = null;

	public WelsatecPay(GameDelegate delegate, IspData data) {
		mGameDelegate = delegate;
		mIspData = data;
		mActivity = delegate.GetActivity();
		String imsi = mIspData.GetImsi();
		String isp = mIspData.GetIsp();
		Log.e(TAG, "WelsatecPay imsi:" + imsi);
		Log.e(TAG, "WelsatecPay isp:" + isp);
		if (IspData.IsChinaTelecom(imsi))// 优先使用imsi返回的运营商值,如果imsi未能识别运营商,则使用配置文件中的运营商
		{
			mIspState = CHINA_TELECOM;
		} else if (IspData.IsChinaUnicom(imsi)) {
			mIspState = CHINA_UNICOM;
		} else {
			// Reached only when the IMSI is neither telecom nor unicom: an empty IMSI gives
			// ISP_NONE whatever isp says, and an unrecognised isp string also gives ISP_NONE.
			if (imsi.equals("")) {
				mIspState = ISP_NONE;
				Log.e(TAG, "no isp service");
			} else if (isp.equals("mm")) {
				mIspState = CHINA_MOBILE_MM;
				// Only this branch creates mIAPListener and sets the static InitMM flag that
				// WelsatecPayActivity checks before calling MobileAgent.
				InitSDKMM(mIspData.GetAppId(), mIspData.GetAppKey());
				InitMM = true;
			} else if (isp.equals("mg"))
			{
				mIspState = CHINA_MOBILE_MIGU;
			} else if (isp.equals("close"))
			{
				mIspState = ISP_CLOSE;
			} else {
				mIspState = ISP_NONE;
				Log.e(TAG, "no isp channel apply");
			}
		}
		// Called last, so IspData receives an instance whose channel is already decided.
		mIspData.Start(this);
	}

	/**
	 * Builds the dialog on the UI thread, so callers on any thread may use it; being
	 * non-cancelable, only its button closes it.
	 */
	public void Reboot() {
		mActivity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				final RebootDialog dialog = new RebootDialog(mActivity,
						mActivity.getResources().getIdentifier(
								"reboot_dialogstyle", "style",
								mActivity.getPackageName()));
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	public void InitIspSDK() {
		// Runs for every state, including telecom and unicom.
		GameInterface.initializeApp(mActivity);
		switch (mIspState) {
		case CHINA_TELECOM: // 中国电信SDK初始化
			// Telecom init runs on its own thread after a 4-second sleep, so this method returns
			// at once; any exception, interruption included, is discarded.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(4000);// 等待4秒后再初始化电信SDK
						EgamePay.init(mActivity);
					} catch (Exception e) {
					}
				}
			}).start();

			break;
		case CHINA_UNICOM: // 中国联通无需初始化
			break;
		}
	}

	public void SetPurchaseGap(int gap) {
		mPurchaseGap = gap;

	}

	public int GetState() {
		return mIspState;
	}

	public void CloseIspPay() {
		mIspState = ISP_CLOSE;
	}

	/**
	 * These two calls only swap between the mobile channels; from any other state they change
	 * nothing.
	 */
	public void EnableMM() {
		if (mIspState == CHINA_MOBILE_MIGU) {
			mIspState = CHINA_MOBILE_MM;
		}
	}

	public void EnableMigu() {
		if (mIspState == CHINA_MOBILE_MM) {
			mIspState = CHINA_MOBILE_MIGU;
		}
	}

	public void StartIspIap(int name) throws Exception {
		// 验证间隔限制(购买间隔时长判断)
		if (mPurchaseGap > 0) {
			// Example: with a 10-second gap and the last accepted purchase at 100000 ms, a call at
			// 105000 ms gives (105000 - 100000) / 1000 = 5 < 10, so it is rejected and mTime keeps
			// 100000; a gap of 0 skips the check and never updates mTime.
			Date d = new Date();
			long gap = (d.getTime() - mTime) / 1000;
			if (gap < mPurchaseGap) {
				Toast.makeText(mActivity, R.string.continuous_purchase,
						Toast.LENGTH_SHORT).show();
				mGameDelegate.onPayResult(false, name, "Continuous purchase.");
				return;
			} else {
				mTime = d.getTime();
			}
		}

		// 验证是否飞行模式
		boolean bFlightMode = IsAirplaneModeOn();
		if (bFlightMode) {
			mGameDelegate.onPayResult(false, name, "Airplane mode on.");
			return;
		}

		// 记录购买项
		mIapName = name;

		// For ISP_CLOSE and ISP_NONE the alias is an empty string and goes unused.
		String iapname = GetPayAlias(mIapName, mIspState);
		switch (mIspState) {
		case ISP_CLOSE:
			// 弹出toast提示mGameDelegate.GetIapCloseString()
			Toast.makeText(mActivity, mGameDelegate.GetIapCloseString(),
					Toast.LENGTH_SHORT).show();
		// ISP_CLOSE has no break, so after its toast it falls into this case and the purchase
		// still goes to the game's otherPay.
		case ISP_NONE: {
			// 不调用运营商支付,交由游戏的其他支付处理
			mGameDelegate.otherPay(mIapName);
			return;
		}

		// Relies on the mIAPListener built in InitSDKMM; the result comes back through that
		// listener, tagged with the id set here.
		case CHINA_MOBILE_MM: {
			// 移动MM支付
			mIAPListener.SetIapId(mIapName);
			Purchase.getInstance()
					.order(mActivity, iapname, 1, "0", false, mIAPListener);
			return;
		}

		// The callbacks read the mIapName field when they run, not a captured value, so they
		// report the id recorded by the latest call.
		case CHINA_MOBILE_MIGU: {

			// 咪咕支付
			GameInterface.doBilling(mActivity, true, true, iapname, null,
					new GameInterface.IPayCallback() {
						@Override
						public void onResult(int resultCode, String billingIndex, Object obj) {
							String result = "";
							boolean bSuc = false;
							// 1 is success, 2 failure, and any other code is reported as a cancel;
							// the delegate is told before the toast appears.
							switch (resultCode) {
							case 1:
								bSuc = true;
								result = "购买道具：[" + billingIndex + "] 成功！";
								break;
							case 2:
								result = "购买道具：[" + billingIndex + "] 失败！";
								break;
							default:
								result = "购买道具：[" + billingIndex + "] 取消！";
								break;
							}
							mGameDelegate.onPayResult(bSuc, mIapName, result);
							Toast.makeText(mActivity, result,
									Toast.LENGTH_SHORT).show();
						}
					});
			return;
		}

		case CHINA_UNICOM: {
			// 联通支付
			Utils.getInstances().pay(mActivity, iapname,
					new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String paycode, int flag,
								int flagExtra, String error) {

							// Only flag 1 counts as success; every other flag is reported as a
							// failure with its flag and error text.
							switch (flag) {
							case 1: {
								mGameDelegate.onPayResult(true, mIapName,
										"china unicom pay success.");
								break;
							}

							default:// unipay_pay_failed
							{
								mGameDelegate
										.onPayResult(false, mIapName,
												"china unicom pay result: flag = "
														+ flag + " error = "
														+ error);
								break;
							}
							}
						}
					});
			return;
		}

		case CHINA_TELECOM: {

			// 电信支付
			Map<String, String> orderParams = new HashMap<String, String>();
			// The item alias goes under the toolsAlias key; success, failure and cancel each
			// produce one onPayResult call.
			orderParams.put("toolsAlias", iapname);

			EgamePay.pay(mActivity, orderParams, new EgamePayListener() {
				@Override
				public void paySuccess(Map<String, String> params) {
					mGameDelegate
							.onPayResult(true, mIapName, "china telecom pay success.");
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					mGameDelegate.onPayResult(false, mIapName,
							"china telecom payFailed. error code:" + errorInt);
				}

				@Override
				public void payCancel(Map<String, String> params) {
					mGameDelegate.onPayResult(false, mIapName, "china telecom pay cancel.");

				}
			});
			return;
		}
		}

		// Reached only when mIspState holds a value no case matches.
		mGameDelegate.onPayResult(false, mIapName, "StartIspIap unknown isp state.");
		return;
	}

	private void InitSDKMM(String appid, String appkey) {
		IAPHandler handler = new IAPHandler(mGameDelegate);
		mIAPListener = new IAPListener(mGameDelegate, handler);
		Purchase smspurchase = Purchase.getInstance();
		try {
			// A failure here is only logged, and init below still runs.
			smspurchase.setAppInfo(appid, appkey, 2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// 初始化计费代码
			smspurchase.init(mActivity, mIAPListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String GetPayAlias(int iapid, int state) {
		String alias = "";
		switch (state) {
		case CHINA_MOBILE_MM: {
			alias = mIspData.GetIapIdMM(iapid);
			break;
		}

		case CHINA_MOBILE_MIGU: {
			alias = mIspData.GetIapIdMigu(iapid);
			break;
		}

		case CHINA_UNICOM: {
			alias = mIspData.GetIapIdChinaUnicom(iapid);
			break;
		}

		case CHINA_TELECOM: {
			alias = mIspData.GetIapIdChinaTelecom(iapid);
			break;
		}
		}
		return alias;
	}

	@SuppressLint("InlinedApi")
	public boolean IsAirplaneModeOn() {
		boolean bAirPlaneMode = false;
		// Up to API 16 the flag comes from Settings.System; later versions pass the
		// Settings.Global key to the same getInt, which returns 0 (off) when the setting is unset.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			bAirPlaneMode = Settings.System.getInt(
					mActivity.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			bAirPlaneMode = Settings.System.getInt(
					mActivity.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}

		return bAirPlaneMode;
	}
}
