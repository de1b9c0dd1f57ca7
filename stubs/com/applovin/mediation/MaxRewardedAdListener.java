// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): what a rewarded ad reports.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
