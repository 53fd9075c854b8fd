/*
 * Connects the native game to Android. It takes game requests, purchase requests and analytics
 * events through its listener and delegate interfaces, and answers them with dialogs, vibration,
 * toasts and calls into the UC game and pay SDKs. OnCreate must run first: it prepares the shared
 * carrier data, builds the WelsatecPay helper over that data and registers the UC callbacks. A
 * purchase goes through only after the UC init callback has set mIsInitSucess, and results reach
 * the game through g.f with a success or failure value from g.i. Most UI work is posted to the
 * activity's UI thread, so dialogs and toasts are created there whichever thread the call came
 * from.
 */
package com.welsatec.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.welsatec.isp.IspInfo;
import com.welsatec.pay.WelsatecPay;
import com.welsatec.pay.GameDelegate;
import com.welsatec.pay.R;
import com.welsatec.util.Iap;
import com.welsatec.util.JniProxy;
import com.welsatec.util.OnJniListener;
import com.welsatec.util.g;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceRacing implements OnJniListener, DialogInterface.OnClickListener, GameDelegate  {
	/**
	 * Only the UC init callback sets this, and only on status 0; while it is false, otherPay does
	 * nothing.
	 */
	private boolean mIsInitSucess = false;
	private Activity mActivity;
	private Vibrator mVibrator;
	private WelsatecPay mWelsatecPay;
	/**
	 * Holds the item of the most recent purchase request. onStartIap, otherPay and the pay
	 * callbacks all read or write it.
	 */
	private int mIapName;
	/**
	 * onGameRequest switches on these request codes. A code not listed here returns true and takes
	 * no action.
	 */
	private static final int SE_EXIT = 0;
	private static final int SE_MOREGAME = 1;
	private static final int SE_VIBRATOR = 2;
	private static final int SE_HASCONNECTDEVICE = 4;
	private static final int SE_CHARGE = 5;
	private static final int SE_GAME_START = 13;
	private static final int SE_RATE = 17;
	private static Iap miap ;
	private static String TAG = SpaceRacing.class.getSimpleName();
	
	public SpaceRacing(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * The order matters: the carrier data is initialised before WelsatecPay is built on it, and
	 * InitUC registers its callbacks before it starts the SDK.
	 */
	public void OnCreate(Bundle savedInstanceState) {
		g.onCreate();
		IspInfo.mIspData.OnCreate(mActivity);
		mWelsatecPay = new WelsatecPay(this,IspInfo.mIspData);
		InitUC();
	}

	public void SetVibrator(Vibrator v){
		mVibrator = v;
    }
	
	public void InitUC(){
		// Callback slot 1 receives pay-SDK responses. Type 100 reports that pay initialisation
		// finished, and type 101 reports a completed payment whose JSON fields are read below.
		UCGameSdk.defaultSdk().setCallback(1,
				new SDKCallbackListener() {
					
					@Override
					public void onSuccessful(int code, Response response) {
						
						if (response.getType() == 100) {
							
							Toast.makeText(mActivity, "支付初始化成功啦!", Toast.LENGTH_LONG).show();
						} else if (response.getType() == 101) {

							response.setMessage("00");
							
							try {
								JSONObject data = new JSONObject(response.getData());
								String CpOrderId = data.getString("CP_ORDER_ID");
								String UCOrderId = data.getString("TRADE_ID");
								String OrderAmount = data.getString("PAY_MONEY");
								String PayType = data.getString("PAY_TYPE");
								String OrderStatus = data.getString("ORDER_STATUS");
								String FinishTime = data.getString("ORDER_FINISH_TIME");
								String ProductName = data.getString("PRO_NAME");
								String SignType = data.optString("EXT_INFO");
								String ExternalParams = data.optString("ATTACH_INFO");
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onErrorResponse(SDKError error) {

						Toast.makeText(mActivity, "支付初始化失败!", Toast.LENGTH_LONG).show();
					}

				});
			
		// Slot 0 reports the SDK's own init. Only status 0 marks it ready; any other code leaves
		// purchases disabled.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String arg1) {
				switch (statuscode) {
				case 0:
					mIsInitSucess = true;
					break;
				}
			}
		});
		// Exceptions from init are swallowed, so a failed start shows only as mIsInitSucess
		// staying false.
		try {
			Bundle payInitData = new Bundle();

			UCGameSdk.defaultSdk().init(mActivity, payInitData);
		
		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs otherPay on the UI thread. If it throws, the game is told the item failed using the
	 * g.i(8) value, and the stored item resets to 0.
	 */
	@Override
	public void onStartIap(int iap) {
		mIapName = iap;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					otherPay(mIapName);					
				}catch(Exception e){
					e.printStackTrace();
					g.f(mIapName, g.i(8));
					mIapName = 0;
				}
			}
		});
	}

	/**
	 * Handled requests return true, and SE_HASCONNECTDEVICE returns false.
	 */
	@Override
	public boolean onGameRequest(int se) {
		switch(se){
			case SE_EXIT:
				ExitGame();
				break;
			case SE_MOREGAME:
				break;
			case SE_CHARGE:
				// Opens a text prompt; onClick passes the confirmed text to the game.
				ShowInputDialog(R.string.gift);
				break;
			case SE_GAME_START:
				GameStart();
			case SE_HASCONNECTDEVICE:
				return false;
			case SE_VIBRATOR:
				// Vibrates for 200 ms. SetVibrator must have been called first, because mVibrator
				// is otherwise null.
				mVibrator.vibrate(200);
				break;
			case SE_RATE:
				JniProxy.RateGame();
				break;
		}
		return true;
	}
	
	@Override
	public void onSubmitLeaderBoard(String game, int score) {
	}
	
	@Override
	public void onSubmitAchievement(String achievement, float percent) {

	}

	@Override
	public void onInterstitialAd() {
	}

	/**
	 * Each analytics call is posted to the UI thread before it reaches MobclickAgent; the
	 * two-argument overload also passes the key.
	 */
	@Override
	public void onEventRecord(final String event) {
		mActivity.runOnUiThread(new Runnable() {
		      public void run() {
		    	  MobclickAgent.onEvent(mActivity, event);
		      }
		});	
	}
	
	@Override
	public void onEventRecord(final String event,final String key) {
		mActivity.runOnUiThread(new Runnable() {
		      public void run() {
		    	  MobclickAgent.onEvent(mActivity, event,key);
		      }
		});	
	}
	
	@Override
	public void onEventRecordBegin(final String event) {
		mActivity.runOnUiThread(new Runnable() {
		      public void run() {
		    	  MobclickAgent.onEventBegin(mActivity, event);
		      }
		});	
	}
	
	@Override
	public void onEventRecordEnd(final String event) {
		mActivity.runOnUiThread(new Runnable() {
		      public void run() {
		    	  MobclickAgent.onEventEnd(mActivity, event);
		      }
		});	
	}

	/**
	 * The UC exit dialog decides what happens. Status 10 finishes the activity and ends the
	 * process; any other status shows the returned data in a toast and the game keeps running.
	 */
	public void ExitGame() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
		        UCGameSdk.defaultSdk().exit(mActivity, new UCCallbackListener<String>(){
		            public void callback(int statuscode, String data) {
		                //statuscode=10 退出游戏
		                if (10 == statuscode) {
		                	mActivity.finish();
		                	System.exit(0);
		                }
		                else{
		                    Toast.makeText(mActivity, "继续游戏：" + data, Toast.LENGTH_SHORT).show();
		                }
		            }
		        });
			}
		});
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW. startActivity throws if no app can handle
	 * it.
	 */
	public void OpenURL(String url){
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		mActivity.startActivity(it);
	}
	
	/**
	 * Logs the carrier chosen by WelsatecPay to the game console, then starts that carrier's SDK.
	 * A state not listed here logs nothing but still initialises.
	 */
	private void GameStartImpl(){
		int state = mWelsatecPay.GetState();
		switch(state)
		{
		case WelsatecPay.CHINA_MOBILE_MM:
			g.OnConsole("Isp", "ChinaMobile");//MM
			break;
		case WelsatecPay.CHINA_MOBILE_MIGU:
			g.OnConsole("Isp", "Migu");
			break;
		case WelsatecPay.CHINA_UNICOM:
			g.OnConsole("Isp", "ChinaUnicom");//WO
			break;
		case WelsatecPay.CHINA_TELECOM:
			g.OnConsole("Isp", "ChinaTelecom");
			break;
		}
		mWelsatecPay.InitIspSDK();
	}
	/**
	 * Sends the channel and hide-about settings to the game on the calling thread, and defers the
	 * carrier start to the UI thread.
	 */
	private void GameStart() {
		g.OnConsole("channel", "oppo");
		g.OnConsole("hideabout", "");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				GameStartImpl();
			}
		});
	}
	/**
	 * Both buttons use this object as their listener, so onClick reads the entered text back from
	 * the dialog it is given.
	 */
	public void ShowInputDialog(int title) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(mActivity);
				// Inflated without a parent, because the dialog supplies its own container.
				View inputView = inflater.inflate(R.layout.input_view, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(title);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setView(inputView);
				
		
				
				builder.setPositiveButton(R.string.confirm,SpaceRacing.this);
				builder.setNegativeButton(R.string.cancel, SpaceRacing.this);
				AlertDialog dialog = builder.create();
				dialog.show();	
			}
		});
	}
    
	void ShowToastText(final String text){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * This overload takes a string resource id rather than literal text.
	 */
	void ShowToastText(final int text){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Only the confirm button does anything, and empty input is dropped. The text goes to the
		// game with its length; for example, "abc" gives ("abc", 3).
		if (whichButton == DialogInterface.BUTTON_POSITIVE) {    
			AlertDialog inputDialog = (AlertDialog) dialog;
			// This field is found in input_view, which ShowInputDialog inflates into this dialog.
			EditText promptInput = inputDialog.findViewById(R.id.editText_prompt);
			String inputValue = promptInput.getText().toString(); 
			if(inputValue.length()>0){
				g.OnInputText(inputValue, inputValue.length());				
			}
		}
	}

	@Override
	public void showProgressDialog() {
	}
	
	@Override
	public void dismissProgressDialog() {
		
	}
	
	@Override
	public Activity GetActivity() {
		return mActivity;
	}

	/**
	 * Builds the pay intent from the item's name and price in Iap and calls SDKCore.pay. If the UC
	 * SDK has not reported init, nothing happens and the game receives no result.
	 */
	@Override
	public void otherPay(int iap) {
		mIapName = iap;
		if (mIsInitSucess) {
			Intent intent = new Intent();
			intent.putExtra("app_name", "太空飞车");
			intent.putExtra("product_name", Iap.GetName(iap));
			intent.putExtra("order_amount", Iap.GetPrice(iap));

			try {

				SDKCore.pay(mActivity, intent, new SDKCallbackListener() {

					@Override
					public void onSuccessful(int code, Response response) {
						// Only response type 101 counts as paid. It reports success to the game
						// with g.i(7) for the stored mIapName and shows a toast on the UI thread.
						if (response.getType() == 101) {

							response.setMessage("00");
							try {
								String str = response.getData();
								// A null data string skips parsing, but success is still reported.
								if (str != null) {
									JSONObject data = new JSONObject(
											response.getData());

									String CpOrderId = data
											.getString("CP_ORDER_ID");
									String UCOrderId = data.getString("TRADE_ID");
									String OrderAmount = data
											.getString("PAY_MONEY");
									String PayType = data.getString("PAY_TYPE");
									String OrderStatus = data
											.getString("ORDER_STATUS");
									String FinishTime = data
											.getString("ORDER_FINISH_TIME");
									String ProductName = data
											.getString("PRO_NAME");
									String SignType = data.optString("EXT_INFO");
									String ExternalParams = data
											.optString("ATTACH_INFO");

								}
								mActivity.runOnUiThread(new Runnable() {
									public void run() {

										g.f(mIapName, g.i(7));
										Toast.makeText(mActivity, "支付成功啦!",
												Toast.LENGTH_LONG).show();
									}
								});

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// On failure, the SDK's message is shown in a toast on the UI thread.
					@Override
					public void onErrorResponse(SDKError error) {

						final String	msg = error.getMessage();
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								
								Toast.makeText(mActivity, "opps! 支付失败了!" + msg, Toast.LENGTH_LONG).show();
							}
						});
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public int GetGameIcon() {
		return R.drawable.ic_launcher;
	}
	@Override
	public int GetIapCloseString() {
		return R.string.closeiap;
	}

	/**
	 * Carrier SDKs report here through GameDelegate. The boolean chooses whether g.i(7) or g.i(8)
	 * is sent to the game for that item, and the message is logged.
	 */
	@Override
	public void onPayResult(boolean result, int iapid, String msg) {
		if (result) {
			g.f(iapid, g.i(7));
		} else {
			g.f(iapid, g.i(8));
		}
		Log.i(TAG, msg);
	}
}
