/*
 * Wraps one AppLovin MAX interstitial as a slot of InterstitialManager. On API 16 or later with an
 * ad unit id, create builds the MAX ad with this object as both ad listener and revenue listener,
 * then starts a load. MAX callbacks update the inherited state and hand load results to the base
 * class. They also ask the manager to run any pending deferred show once a load completes, and
 * report close and revenue back to it.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialMax extends InterstitialBase implements MaxAdListener, MaxAdRevenueListener{

	private MaxInterstitialAd interstitialAd;
	
	private static final String TAG = "InterstitialMax";

	
	@Override
	public void create(DAdsConfig config, int depth, DoodleAdsListener listener,InterstitialManager manager) {
		this.config = config;
		this.depth = depth;
		this.listener = listener;
		this.manager = manager;
		// This checks the device's SDK_INT; returning here or on a null id leaves interstitialAd
		// null, so isLoaded and show report false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "sdk version is < 16, create max ads failed");
			return;
		}
		if (config.id==null) return;
		interstitialAd = new MaxInterstitialAd(config.id, listener.getActivity());
		interstitialAd.setListener(this);
		interstitialAd.setRevenueListener(this);
		load();
	}

	@Override
	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isReady();
	}

	@Override
	public void load() {
		super.load();
		// The base class decides whether a new request is needed; the request itself runs on the
		// UI thread.
		if (isAdsNeedReload()==false) {
			return;
		}
		listener.getActivity().runOnUiThread(()->{
			// state 1: loading
			state = 1;
			try {
				interstitialAd.loadAd();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "loadAdRequest "+depth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onAdClicked(MaxAd ad) {
		
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		// state 3: load failed
		state = 3;
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad failed to show. "+ad.getNetworkName()+" "+error.getCode());
		reloadAllHigherPriorityAds();
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad was shown. "+ad.getNetworkName());
	}

	@Override
	public void onAdHidden(MaxAd ad) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad was dismissed. "+ad.getNetworkName());
		// state 0: not loaded
		state = 0;
		if (manager!=null) 	manager.onInterstitialAdClosed();
		reloadAllHigherPriorityAds();
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "failedToLoad max"+depth+" error="+error.getCode());
		onInterstitialLoadFailed(AdsType.MAX, error.getCode());
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
		// The base class records the load before checkShowOnLoaded, so a pending deferred show can
		// pick this slot.
		onInterstitialLoaded();
		if (manager!=null) manager.checkShowOnLoaded(depth);
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialLoaded max"+depth);
	}

	@Override
	public boolean show() {
		// Returns true once showAd is called; a later display failure arrives through
		// onAdDisplayFailed, not through this result.
		if (interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.showAd();
			if (manager != null) {
					manager.clearShowOnLoaded();
			}
			if (manager != null) {
					manager.onInterstitialAdShowed(AdsType.MAX);
			}
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show success"+depth);
			return true;
		}
		return false;
	}

	@Override
	public void onAdRevenuePaid(MaxAd ad) {
		// Revenue is narrowed from double to float and always reported in USD.
		if (manager!=null) {
            manager.onMaxInterstitialAdsEcpm(AdsType.MAX,(float) ad.getRevenue(),"USD",ad.getAdUnitId(),ad.getNetworkName());
        }
	}


}
