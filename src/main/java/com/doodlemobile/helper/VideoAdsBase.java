package com.doodlemobile.helper;

/**
 * One rewarded video slot of VideoAdsManager, for one network.
 */
public abstract class VideoAdsBase {
    public DAdsConfig config;
    public int depth;
    public DoodleAdsListener listener;
    public VideoAdsManager manager;
    /**
     * 0 not loaded, 1 loading, 2 loaded, 3 load failed.
     */
    protected int state = 0;

    public abstract void create(DAdsConfig config, int depth, DoodleAdsListener listener, VideoAdsManager manager);

    public abstract boolean isLoaded();

    /**
     * Loads the slot unless it is loading or holds a loaded ad.
     */
    public abstract void load();

    public abstract boolean show(String place);

    public abstract void onDestroy();

    /**
     * For networks that follow the activity's lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isAdsNeedReload() {
        return state != 1 && !isLoaded();
    }
}
