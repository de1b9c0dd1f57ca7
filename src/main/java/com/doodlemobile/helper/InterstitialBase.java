package com.doodlemobile.helper;

/**
 * One interstitial slot of InterstitialManager, for one network. Slots are ordered by depth, the
 * index of their config, so that the manager's sort keeps the config order.
 */
public abstract class InterstitialBase implements Comparable<InterstitialBase> {
	public DAdsConfig config;
	public int depth;
	public DoodleAdsListener listener;
	public InterstitialManager manager;
	/**
	 * 0 not loaded, 1 loading, 2 loaded, 3 load failed.
	 */
	protected int state = 0;

	public abstract void create(DAdsConfig config, int depth, DoodleAdsListener listener, InterstitialManager manager);

	public abstract boolean isLoaded();

	public abstract boolean show();

	public void load() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, "InterstitialBase", "load " + config.type + " " + depth + " state=" + state);
	}

	public boolean isAdsNeedReload() {
		return state != 1 && !isLoaded();
	}

	public int getAdsLoadState() {
		return state;
	}

	/**
	 * A config names no show places, so every ad may show at any place.
	 */
	public boolean checkShowPlace(String place) {
		return true;
	}

	public void onInterstitialLoaded() {
		state = 2;
		if (manager != null) manager.onInterstitialAdLoaded(depth);
	}

	public void onInterstitialLoadFailed(AdsType type, int errorCode) {
		state = 3;
		if (manager != null) manager.onAdLoadFailed(type, errorCode, depth);
	}

	public void reloadAllHigherPriorityAds() {
		if (manager != null) manager.loadAllAdsCount(depth);
	}

	/**
	 * Detaches the slot from its manager, so a network callback that comes later reaches nobody.
	 */
	public void destroy() {
		manager = null;
	}

	@Override
	public int compareTo(InterstitialBase other) {
		return Integer.compare(depth, other.depth);
	}
}
