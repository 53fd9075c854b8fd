/*
 * Static lookup tables for in-app purchase items: each getter maps the same item numbers (1, 2, 5,
 * 6, 9, 10, 11, 15, 30) to a display name, a price string or an ID string.
 */
package com.welsatec.util;

public class Iap {

	public static String GetName(int item) {
		String name = "";

		switch (item) {
		case 1:
			name = "感恩礼包";
			break;
		case 2:
			name = "改装飞船";
			break;
		case 5:
			name = "购买钻石100万";
			break;
		case 6:
			name = "解锁关卡";
			break;
		case 9:
			name = "酷爽大礼包";
			break;
		case 10:
			name = "车辆打折";
			break;
		case 11:
			name = "畅玩礼包";
			break;
		case 15:
			name = "购买钻石350万";
			break;
		case 30:
			name = "购买钻石900万";
			break;

		// Any item number outside the listed cases yields an empty string, the same as in the
		// other two getters.
		default:
			name = "";
		}
		return name;

	}

	/**
	 * Prices come back as text, e.g. item 9 gives "28.00" while item 1 gives "0.1" with a single
	 * decimal place.
	 */
	public static String GetPrice(int item) {
		String price = "";

		switch (item) {
		case 1:
			price = "0.1";
			break;
		case 2:
			price = "2.00";
			break;
		case 5:
			price = "5.00";
			break;
		case 6:
			price = "6.00";
			break;
		case 9:
			price = "28.00";
			break;
		case 10:
			price = "30.00";
			break;
		case 11:
			price = "28.00";
			break;
		case 15:
			price = "15.00";
			break;
		case 30:
			price = "30.00";
			break;

		default:
			price = "";
		}
		return price;

	}

	public static String GetID(int item) {
		String id = "";

		switch (item) {
		case 1:
			id = "19065";
			break;
		case 2:
			id = "19066";
			break;
		case 5:
			id = "19067";
			break;
		case 6:
			id = "19068";
			break;
		case 9:
			id = "19069";
			break;
		case 10:
			id = "19070";
			break;
		case 11:
			id = "19071";
			break;
		case 15:
			id = "19078";
			break;
		case 30:
			id = "19079";
			break;

		default:
			id = "";
		}
		return id;

	}
}
