// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): the ad that was served.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** No network paid for an impression here. */
    public double getRevenue() {
        return 0;
    }
}
