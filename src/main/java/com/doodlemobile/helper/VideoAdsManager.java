/*
 * Creates the rewarded video slots from the listener's configs, either at once or after
 * DoodleAds.TIME_VIDEOADS_DELAY, and passes show, reload and lifecycle calls on to them. Each slot
 * reports revenue back through onVideoAdsEcpm, which forwards it to both listeners. Until creation
 * runs mAds is empty, so shows find nothing and isVideoAdsReady returns false.
 */
package com.doodlemobile.helper;

import android.os.Build;
import android.os.Handler;

/**
 * Keeps one VideoAdsBase per config slot, where slot index i is also passed as that ad's depth,
 * and shows a ready one as DoodleAds.videoShowStrategy says.
 */
public class VideoAdsManager {
    private static final String TAG = "VideoAdsManager";
    /**
     * Milliseconds before a slot whose load failed loads again.
     */
    public static long TIME_RELOAD_AFTER_FAILED = 10 * 1000;
    private DoodleBiListener biListener;
    private DoodleAdsListener listener;
    /**
     * Empty until the slots are created.
     */
    private VideoAdsBase[] mAds = new VideoAdsBase[0];
    /**
     * The slot shown last, where RoundRobin goes on from.
     */
    private int lastShown = -1;

    public VideoAdsManager(DoodleAdsListener listener, DoodleBiListener biListener) {
        this.listener = listener;
        this.biListener = biListener;
        // Final so the delayed runnable can capture it.
        final DAdsConfig[] mAdConfigs = listener.getVideoAdsConfigs();
        try {
            if (mAdConfigs != null && mAdConfigs.length > 0 && listener.getActivity() != null) {
                if (DoodleAds.DELAY_CreateVideoAds) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createAllVideoAds(mAdConfigs);
                        }
                    }, DoodleAds.TIME_VIDEOADS_DELAY);
                } else {
                    createAllVideoAds(mAdConfigs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only MAX configs get an ad, built by class name through DoodleAds.reflectCreate and only
     * from Jelly Bean on. Other types are logged and, like null configs, leave a null slot that
     * every loop skips.
     */
    private void createAllVideoAds(DAdsConfig[] mAdConfigs) {
        VideoAdsBase[] ads = new VideoAdsBase[mAdConfigs.length];
        for (int i = 0; i < ads.length; i++) {
            if (mAdConfigs[i] == null) continue;
            Object adsobj = null;
            if (mAdConfigs[i].type == AdsType.MAX) {
                if (DoodleAds.SDK_Version >= Build.VERSION_CODES.JELLY_BEAN) {
                    adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.VideoAdsMax");
                }
            } else {
                DoodleAds.logError(DoodleAds.LogMainTitle, TAG, "no video ads type class found: " + mAdConfigs[i].type);
            }
            if (adsobj != null) {
                ads[i] = (VideoAdsBase) adsobj;
                // The slot index becomes the ad's depth, and VideoAdsMax.create starts the first
                // load.
                ads[i].create(mAdConfigs[i], i, listener, this);
            }
        }
        // Assigned after the loop so the array is never seen half built.
        mAds = ads;
    }

    /**
     * FirstFirst shows the first ready slot in config order; RoundRobin starts after the slot
     * shown last.
     */
    public void showVideoAds(String place) {
        // With lastShown at -1, both strategies start at 0.
        int start = DoodleAds.videoShowStrategy == DoodleAds.VideoShowStrategy.RoundRobin ? lastShown + 1 : 0;
        for (int k = 0; k < mAds.length; k++) {
            // Wraps around: with three slots and lastShown 2, start is 3 and the order is 0, 1, 2;
            // with lastShown 0 it is 1, 2, 0.
            int i = (start + k) % mAds.length;
            if (mAds[i] == null || !mAds[i].isLoaded()) continue;
            // A slot whose show returns false is passed over for the next one.
            if (mAds[i].show(place)) {
                lastShown = i;
                AdsType type = mAds[i].config.type;
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " show video ads success index=" + i);
                if (listener != null) listener.onVideoAdsShowed(type);
                if (biListener != null) biListener.onVideoAdsShowed(type);
                return;
            }
        }
        // No listener is called when nothing could show.
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " no video ads ready");
    }

    public boolean isVideoAdsReady(String placement) {
        for (VideoAdsBase ad : mAds) {
            if (ad != null && ad.isLoaded()) return true;
        }
        return false;
    }

    /**
     * Each slot's load skips itself while loading or ready, so this restarts only slots that are
     * idle or have failed.
     */
    public void reloadAllVideoAds() {
        for (VideoAdsBase ad : mAds) {
            if (ad != null) ad.load();
        }
    }

    public void onPause() {
        for (VideoAdsBase ad : mAds) {
            if (ad != null) ad.onPause();
        }
    }

    public void onResume() {
        for (VideoAdsBase ad : mAds) {
            if (ad != null) ad.onResume();
        }
    }

    public void onDestroy() {
        for (VideoAdsBase ad : mAds) {
            if (ad != null) ad.onDestroy();
        }
    }

    /**
     * Like InterstitialManager.onMaxInterstitialAdsEcpm, "" goes before the currency.
     */
    public void onVideoAdsEcpm(AdsType type, float ecpm, String currency, String id_name, String networkName) {
        // An exception from a listener is printed rather than thrown back into the ad's revenue
        // callback.
        try {
            if (listener != null)
                listener.onVideoAdsEcpm(type, ecpm, "", currency, id_name, networkName);
            if (biListener != null)
                biListener.onVideoAdsEcpm(type, ecpm, "", currency, id_name, networkName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
