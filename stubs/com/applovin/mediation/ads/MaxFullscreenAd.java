// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): what its interstitial and rewarded
// ads share. loadAd() reports on the main looper, and fails when the ad unit id is empty; showAd()
// reports the ad displayed, then closed by the player, then its revenue, and the ad must load again.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class MaxFullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (ad.getAdUnitId().isEmpty()) {
                // an invalid request: no ad unit to fill
                listener.onAdLoadFailed(ad.getAdUnitId(), () -> -1);
                return;
            }
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public void showAd(String placement) {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            onDisplayed();
            listener.onAdHidden(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    void onDisplayed() {
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
