/*
 * Static front to a single shared IspData, so the configuration setters and SpaceRacing's OnCreate
 * all work on the same instance.
 */
package com.welsatec.isp;

public class IspInfo {
	public static IspData mIspData = new IspData();

	// Isp Info
	public static void SetAppInfo(String id, String key) {
		mIspData.SetAppInfo(id, key);
	}

	// MM
	public static void SetMMId(int id, String pid) {
		mIspData.SetMMId(id, pid);
	}

	// Egame
	public static void SetEgameId(int id, String pid) {
		mIspData.SetEgameId(id, pid);
	}
	
	// Unicom
	public static void SetWoId(int id, String pid) {
		mIspData.SetWoId(id, pid);
	}
	
	// 咪咕
	public static void SetMiguId(int id, String pid) {
		mIspData.SetMiguId(id, pid);
	}

	public static void SetIspInfo(String isp) {
		mIspData.SetIspInfo("mg");
	}
}
