// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): a rewarded video ad; the player
// watches it to the end and earns the reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {

    public MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onDisplayed() {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
        });
    }
}
