/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only the members the app
 * calls. There is no ad server, so initialising does nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
