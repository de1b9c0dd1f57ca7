package com.doodlemobile.helper;

/**
 * The ad networks that a config can name.
 */
public enum AdsType {
    MAX,
    Admob,
    Facebook,
    FacebookBidder,
    UnityAds,
    Vungle,
    IronSource,
    AppLovin,
}
