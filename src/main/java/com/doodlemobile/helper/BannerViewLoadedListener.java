package com.doodlemobile.helper;

import android.view.View;

public interface BannerViewLoadedListener {
    /**
     * Called each time a banner has loaded, with the banner's view.
     */
    void onBannerViewLoaded(View bannerView);
}
