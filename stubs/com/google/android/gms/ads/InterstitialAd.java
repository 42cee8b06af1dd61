/*
 * Stand-in for the mobile ads service's InterstitialAd (the real service is not rebuilt here).
 * No ad ever fills: every load is answered later on the main looper with onAdFailedToLoad(NO_FILL),
 * as the real service answers an unfilled request, so a listener set just after loadAd still hears it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request and the ad unit ID are both ignored here, while the real InterstitialAd throws
     * if loadAd comes before an ad unit ID is set.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
