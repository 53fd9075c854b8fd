package com.welsatec.pay;

import android.app.Application;

/**
 * The application class the games extend.
 */
public class WelsatecPayApplication extends Application {
}
