/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only the members the app
 * calls. There is no ad server, so no ad is ever ready and none is ever shown.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}
