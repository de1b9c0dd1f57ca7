// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): the revenue of a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
