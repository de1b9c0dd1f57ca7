/*
 * Supplies the activity and ad configs that BannerManager and VideoAdsManager read in their
 * constructors, and receives their banner, interstitial and video callbacks.
 */
package com.doodlemobile.helper;

import android.app.Activity;

/**
 * The app's side of DoodleAds: its activity, its ad configs, and the ad callbacks.
 */
public interface DoodleAdsListener {
    /**
     * When this returns null, the banner and video managers create no ads.
     */
    Activity getActivity();

    String getApsAppKey();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    /**
     * BannerManager builds views only for entries whose type is Admob.
     */
    BannerConfig[] getAdmobBannerConfigs();

    void onInterstitialAdShowed(AdsType adsType);

    void onInterstitialAdClosed();

    void onInterstitialAdLoadError(AdsType adsType, int errorCode);

    void onInterstitialAdLoaded();

    void onInterstitialAdEcpm(AdsType adsType, float ecpm, String s, String s1, String s2, String s3);

    void onVideoAdsShowed(AdsType adsType);

    void onVideoShowStart(AdsType adsType);

    void onVideoAdsShowedFailed(AdsType adsType);

    /**
     * VideoAdsManager passes an empty string, then the currency, the ad unit id and the network
     * name.
     */
    void onVideoAdsEcpm(AdsType adsType, float ecpm, String s, String s1, String s2, String s3);

    void onVideoAdsReady(AdsType adsType);

    void onVideoAdLoadError(AdsType adsType, int errorCode);

    void onVideoAdsClosed(AdsType adsType);

    void onVideoAdsSkipped(AdsType adsType);

    /**
     * The banner height in pixels, called by BannerManager each time it creates its banners.
     */
    void onAdaptiveBannerHeight(int height);

    void onFacebookVideoCompleted();

    void onFacebookVideoLoggingImpression(AdsType adsType, float ecpm, String s, String s1, String s2, String s3);

    void onFacebookVideoClosed();

    void onFacebookInterstitialDisplayed();

    void onFacebookInterstitialDismissed();

    void onFacebookLoggingImpression(AdsType adsType, float ecpm, String s, String s1, String s2, String s3);
}
