/*
 * Drives one MAX rewarded ad through loading, showing and closing, reporting each step to the app
 * listener and revenue to its manager. state marks a request in flight, so load does not start a
 * second one. rewarded is cleared by each show and decides whether closing counts as finished or
 * skipped.
 */
package com.doodlemobile.helper;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Wraps one MaxRewardedAd. A closed ad loads again at once, a failed load after
 * VideoAdsManager.TIME_RELOAD_AFTER_FAILED.
 */
public class VideoAdsMax extends VideoAdsBase implements MaxRewardedAdListener, MaxAdRevenueListener {

    private static final String TAG = "VideoAdsMax";
    private MaxRewardedAd rewardedAd;
    private boolean rewarded;

    @Override
    public void create(DAdsConfig config, int depth, DoodleAdsListener listener, VideoAdsManager manager) {
        this.config = config;
        this.depth = depth;
        this.listener = listener;
        this.manager = manager;
        rewardedAd = new MaxRewardedAd(config.id, listener.getActivity());
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        // The first load starts as soon as the slot exists.
        load();
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd.isReady();
    }

    @Override
    public void load() {
        // Returns while a request is in flight or an ad is ready.
        if (!isAdsNeedReload()) return;
        state = 1;
        rewardedAd.loadAd();
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "loadAdRequest " + depth);
    }

    @Override
    public boolean show(String place) {
        if (!isLoaded()) return false;
        // Cleared on each show so an earlier reward cannot mark this one as finished.
        rewarded = false;
        rewardedAd.showAd(place);
        return true;
    }

    @Override
    public void onDestroy() {
        rewardedAd.destroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        state = 2;
        listener.onVideoAdsReady(AdsType.MAX);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "failedToLoad max" + depth + " error=" + error.getCode());
        listener.onVideoAdLoadError(AdsType.MAX, error.getCode());
        // The retry calls load, which goes ahead because state 3 is neither loading nor ready.
        new Handler().postDelayed(this::load, VideoAdsManager.TIME_RELOAD_AFTER_FAILED);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        listener.onVideoShowStart(AdsType.MAX);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Reset so the load below passes its check.
        state = 0;
        listener.onVideoAdsShowedFailed(AdsType.MAX);
        load();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        rewarded = true;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        state = 0;
        // An onUserRewarded before hiding makes this a completed view; without one the app hears a
        // skip.
        if (rewarded) {
            listener.onVideoAdsClosed(AdsType.MAX);
        } else {
            listener.onVideoAdsSkipped(AdsType.MAX);
        }
        load();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Forwarded as a float, with the currency given as "USD".
        manager.onVideoAdsEcpm(AdsType.MAX, (float) ad.getRevenue(), "USD", ad.getAdUnitId(), ad.getNetworkName());
    }
}
