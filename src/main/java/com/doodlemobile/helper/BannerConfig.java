package com.doodlemobile.helper;

/**
 * One banner slot.
 */
public class BannerConfig extends DAdsConfig {
    public BannerSize size;
    /**
     * Whether the banner timer reloads this banner while it shows.
     */
    public boolean refreshOnTimer;
    /**
     * Seconds between two reloads by the banner timer.
     */
    public int refreshSeconds;

    public BannerConfig(AdsType type, String id, boolean refreshOnTimer, BannerSize size, int refreshSeconds) {
        super(type, id);
        this.refreshOnTimer = refreshOnTimer;
        this.size = size;
        this.refreshSeconds = refreshSeconds;
    }
}
