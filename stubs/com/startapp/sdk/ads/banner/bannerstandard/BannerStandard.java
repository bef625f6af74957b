/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): the banner view. There is
 * no ad server, so the banner stays an empty view.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerStandard extends FrameLayout {

    public BannerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void showBanner() {
    }
}
