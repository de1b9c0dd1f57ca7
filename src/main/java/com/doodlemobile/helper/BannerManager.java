/*
 * Places Admob banners at the bottom of the activity's content and switches among them. The
 * constructor creates every slot's AdView, either at once or after DoodleAds.TIME_BANNER_DELAY on
 * the shared handler. Each view starts loading straight away, stays GONE, and marks its slot in
 * loaded when an ad arrives. show picks a loaded slot, showSlot and hide swap visibility and keep
 * showing up to date, and scheduleRefresh posts the refresh runnable, which reloads the shown view
 * and posts itself again. Until creation runs the arrays are empty, so queries report nothing
 * loaded or showing.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Keeps one Admob banner per config slot at the bottom of the screen, over the game, hidden until
 * shown. At most one banner shows; while it shows and its config asks for it, the banner timer
 * reloads it every refreshSeconds.
 */
public class BannerManager {
    private static final String TAG = "BannerManager";
    private DoodleAdsListener listener;
    private BannerConfig[] configs;
    /**
     * Empty until the banners are created.
     */
    private AdView[] adViews = new AdView[0];
    /**
     * Whether slot i holds an ad. A failed reload keeps the ad the banner already shows.
     */
    private boolean[] loaded = new boolean[0];
    /**
     * The slot that shows, or -1.
     */
    private int showing = -1;
    private boolean timerPaused = false;
    private BannerViewLoadedListener bannerViewLoadedListener;
    private Handler handler = new Handler();
    /**
     * Reloads whichever slot shows, then posts itself again, so with refreshSeconds 30 the reloads
     * fall at 30 s, 60 s and so on. It only runs while showing is at least 0, because hide,
     * pauseBannerTimer and destroyBanner remove it.
     */
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adViews[showing].loadAd(new AdRequest.Builder().build());
            scheduleRefresh();
        }
    };

    public BannerManager(DoodleAdsListener listener) {
        this.listener = listener;
        this.configs = listener.getAdmobBannerConfigs();
        try {
            if (configs.length > 0 && listener.getActivity() != null) {
                // Posted on the same handler that destroyBanner clears, so a destroy inside the
                // delay keeps the banners from ever being created.
                if (DoodleAds.DELAY_CreateBanner) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createAllBanners();
                        }
                    }, DoodleAds.TIME_BANNER_DELAY);
                } else {
                    createAllBanners();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createAllBanners() {
        Activity activity = listener.getActivity();
        // ADAPTIVE_BANNER_FULL: as wide as the screen, as high as the network gives for that width.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width in dp is pixels divided by density; for example, 720 px at density 2.25 gives 320
        // dp. One size serves every slot.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density));
        // Reported once per creation, before any banner has loaded.
        listener.onAdaptiveBannerHeight(adSize.getHeightInPixels(activity));

        AdView[] views = new AdView[configs.length];
        loaded = new boolean[configs.length];
        for (int i = 0; i < configs.length; i++) {
            // Null and non-Admob configs leave a null view and a false flag, so every later loop
            // passes over them.
            if (configs[i] == null || configs[i].type != AdsType.Admob) continue;
            // Copied into a final local so each listener marks its own slot.
            final int slot = i;
            views[i] = new AdView(activity);
            views[i].setAdUnitId(configs[i].id);
            views[i].setAdSize(adSize);
            views[i].setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded[slot] = true;
                    if (bannerViewLoadedListener != null)
                        bannerViewLoadedListener.onBannerViewLoaded(adViews[slot]);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    DoodleAds.logError(DoodleAds.LogMainTitle, TAG, "banner " + slot + " failed to load: " + error.getCode());
                }
            });
            views[i].setVisibility(View.GONE);
            // Layered over the game, as wide as the content and pinned to its bottom edge.
            activity.addContentView(views[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            views[i].loadAd(new AdRequest.Builder().build());
        }
        // Published only after every slot is built, so callers see either no banners or all of
        // them.
        adViews = views;
    }

    /**
     * show(true) shows the first loaded banner in config order; show(false) hides the banner.
     */
    public void show(boolean show) {
        if (!show) {
            hide();
            return;
        }
        for (int i = 0; i < loaded.length; i++) {
            if (loaded[i]) {
                showSlot(i);
                return;
            }
        }
    }

    /**
     * Acts on one slot. It shows the slot only if it has loaded, and hides only when that slot is
     * the one showing, so show(1, false) leaves slot 2 visible.
     */
    public void show(int level, boolean show) {
        if (show) {
            if (loaded[level]) showSlot(level);
        } else if (showing == level) {
            hide();
        }
    }

    private void showSlot(int slot) {
        // Returning early keeps a repeated call from restarting the refresh interval.
        if (showing == slot) return;
        // Hiding the current slot first keeps at most one banner visible.
        hide();
        adViews[slot].setVisibility(View.VISIBLE);
        showing = slot;
        scheduleRefresh();
    }

    private void hide() {
        handler.removeCallbacks(refresh);
        if (showing < 0) return;
        adViews[showing].setVisibility(View.GONE);
        showing = -1;
    }

    private void scheduleRefresh() {
        // Removing first leaves at most one pending refresh. refreshSeconds is widened to long
        // before the multiply, so 30 becomes 30000 ms.
        handler.removeCallbacks(refresh);
        if (showing >= 0 && !timerPaused && configs[showing].refreshOnTimer)
            handler.postDelayed(refresh, configs[showing].refreshSeconds * 1000L);
    }

    public boolean isBannerLoaded() {
        for (boolean slotLoaded : loaded) {
            if (slotLoaded) return true;
        }
        return false;
    }

    public boolean isBannerLoaded(int position) {
        return loaded[position];
    }

    public boolean isBannerShowing() {
        return showing >= 0;
    }

    public boolean isBannerShowing(int position) {
        return showing == position;
    }

    public void pauseBannerTimer() {
        timerPaused = true;
        handler.removeCallbacks(refresh);
    }

    /**
     * Restarts a full interval from now, not the time that was left at pause.
     */
    public void resumeBannerTimer() {
        timerPaused = false;
        scheduleRefresh();
    }

    public void setBannerViewLoadedListener(BannerViewLoadedListener listener) {
        bannerViewLoadedListener = listener;
    }

    public void destroyBanner() {
        // Clears the refresh and also a creation still waiting out its delay.
        handler.removeCallbacksAndMessages(null);
        for (AdView adView : adViews) {
            if (adView == null) continue;
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
        }
        // Empty arrays make later show and query calls find nothing.
        adViews = new AdView[0];
        loaded = new boolean[0];
        showing = -1;
    }
}
