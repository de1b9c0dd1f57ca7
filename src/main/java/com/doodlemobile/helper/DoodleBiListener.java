/*
 * Receives the same show and revenue reports as DoodleAdsListener, for analytics; VideoAdsManager
 * skips it when it is null.
 */
package com.doodlemobile.helper;

/**
 * What the ad managers report to the BI service.
 */
public interface DoodleBiListener {
    void onInterstitialAdShowed(AdsType type);

    void onInterstitialAdEcpm(AdsType type, float ecpm, String s, String s1, String s2, String s3);

    void onFacebookLoggingImpression(AdsType type, float ecpm, String s, String s1, String s2, String s3);

    void onVideoAdsShowed(AdsType type);

    void onVideoAdsEcpm(AdsType type, float ecpm, String s, String s1, String s2, String s3);
}
