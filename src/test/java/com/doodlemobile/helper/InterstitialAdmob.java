package com.doodlemobile.helper;

/**
 * A test's Admob slot, which InterstitialManager creates by this name: always loaded, and each
 * show reaches the manager's listener.
 */
public class InterstitialAdmob extends InterstitialBase {

    @Override
    public void create(DAdsConfig config, int depth, DoodleAdsListener listener, InterstitialManager manager) {
        this.config = config;
        this.depth = depth;
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean show() {
        manager.onInterstitialAdShowed(config.type);
        return true;
    }
}
