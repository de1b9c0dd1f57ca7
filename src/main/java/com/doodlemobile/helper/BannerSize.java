package com.doodlemobile.helper;

public enum BannerSize {
    /**
     * An anchored adaptive banner as wide as the screen.
     */
    ADAPTIVE_BANNER_FULL,
}
