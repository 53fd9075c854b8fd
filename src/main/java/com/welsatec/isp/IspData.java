/*
 * Holds the carrier-billing setup: the app id and key, per-carrier maps from game item numbers to
 * carrier item codes, and the chosen billing variant. OnCreate reads the SIM operator and, for one
 * carrier, loads that variant's native library or installs its helper. Start links the WelsatecPay
 * instance so that a later change of variant can reboot it.
 */
package com.welsatec.isp;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.welsatec.pay.WelsatecPay;
import com.secneo.mmb.Helper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IspData {
	protected String appid = "YOUR_MM_APP_ID";
	protected String appkey = "YOUR_MM_APP_KEY";
	protected String isp = "";
	protected String imsi = "";

	protected WelsatecPay mWelsatecPay = null;

	/**
	 * Each map goes from a game item number to a carrier code. The getters return null for an item
	 * that was never set.
	 */
	protected Map<Integer,String> mmMap = new HashMap<Integer,String>(30);
	protected Map<Integer,String> egameMap = new HashMap<Integer,String>(30);
	protected Map<Integer,String> woMap = new HashMap<Integer,String>(30);
	protected Map<Integer,String> miguMap = new HashMap<Integer,String>(30);
	
	public void SetAppInfo(String id, String key) {
		appid = id;
		appkey = key;
	}

	public void SetMMId(int iap,String id)
	{
		mmMap.put(iap, id);
	}
	
	public void SetEgameId(int iap,String id)
	{
		egameMap.put(iap, id);
	}
	
	public void SetWoId(int iap,String id)
	{
		woMap.put(iap, id);
	}
	
	public void SetMiguId(int iap,String id)
	{
		miguMap.put(iap, id);
	}
	
	/**
	 * Reboots payments only when Start has linked WelsatecPay, a variant is already set, the SIM
	 * matches the prefix test, and the new value differs. The new value is stored in every case.
	 */
	public void SetIspInfo(String info) {
		if (mWelsatecPay != null
				&& (isp.length() > 0 && IsChinaMobile(imsi) && !isp
						.equals(info))) {
			mWelsatecPay.Reboot();
		}
		isp = info;
	}

	/**
	 * Plain prefix tests on the operator string; a null argument throws.
	 */
	public static boolean IsChinaMobile(String imsi) {
		return (imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007") || imsi.startsWith("898600"));
	}

	public static boolean IsChinaUnicom(String imsi) {
		return (imsi.startsWith("46001") || imsi.startsWith("46006"));
	}

	public static boolean IsChinaTelecom(String imsi) {
		return (imsi.startsWith("46003") || imsi.startsWith("46005")
				|| imsi.startsWith("46008") || imsi.startsWith("46009")
				|| imsi.startsWith("46010") || imsi.startsWith("46011"));
	}

	public void OnCreate(Activity activity) {
		// init Imsi
		TelephonyManager telManager = (TelephonyManager) (activity
				.getSystemService(Context.TELEPHONY_SERVICE));
		// This value is later matched by prefix in the Is* tests.
		imsi = telManager.getSimOperator();
		if (IsChinaMobile(imsi)) {
			// For matching SIMs, "mg" loads the native library and "mm" installs the helper. An
			// empty variant is resolved by whether META-INF/mm.txt is on the class path: present
			// picks "mm", absent picks "mg". Other SIMs load neither.
			if (isp.equals("mg")) {
				System.loadLibrary("megjb");
			} else if (isp.equals("mm")) {
				Helper.install(activity.getApplication());
			} else if (isp.isEmpty()) {
				URL url = IspData.class.getClassLoader().getResource("META-INF/mm.txt");
				if (url != null){
					isp = "mm";
					Helper.install(activity.getApplication());
				}
				else{
					isp = "mg";
					System.loadLibrary("megjb");
				}
			}
		}
	}

	public void Start(WelsatecPay pay) {
		mWelsatecPay = pay;
	}

	public String GetAppId() {
		return appid;
	}

	public String GetAppKey() {
		return appkey;
	}

	public String GetIapIdMM(int id) {
		return mmMap.get(id);
	}

	public String GetIapIdChinaTelecom(int id) {
		return egameMap.get(id);
	}
	
	public String GetIapIdChinaUnicom(int id) {
		return woMap.get(id);
	}

	public String GetIapIdMigu(int id) {
		return miguMap.get(id);
	}

	public String GetImsi() {
		return imsi;
	}

	public String GetIsp() {
		return isp;
	}
}
