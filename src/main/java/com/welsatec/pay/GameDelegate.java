package com.welsatec.pay;

import android.app.Activity;

/**
 * Callbacks the host game supplies to WelsatecPay; purchase outcomes arrive through onPayResult.
 */
public interface GameDelegate {

    public int GetGameIcon();

    public int GetIapCloseString();

    public void showProgressDialog();

    public void dismissProgressDialog();
    
    public Activity GetActivity();
    
    public void otherPay(int iap_id);
    
    public void onPayResult(boolean bSuc, int iap_id, String result);
}
