/*
 * Holds one interstitial ad object per configured slot and decides which of them to load, show or
 * reload. The constructor reads the slot configs from the listener and builds each slot by class
 * name through reflection, either at once or after a delay. Each slot gets its index as its depth
 * and a back reference to this manager. show() picks a loaded slot by a sorted order, or by
 * turn-taking when any slot has a non-negative showFlag, and reloads everything when nothing
 * shows. Slots call back into this manager on load, failure, display and revenue, and it forwards
 * those events to listener and biListener.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;

import java.util.Arrays;

public class InterstitialManager  {
	/**
	 * Optional second receiver for show, impression and revenue events; every use of it is
	 * null-checked.
	 */
	private DoodleBiListener biListener;
	/**
	 * Supplies the slot configs and the activity and receives every forwarded event; the
	 * constructor calls it without a null check, so it must not be null.
	 */
	private DoodleAdsListener listener;
	private static final String TAG = "InterstitialManager";
	/**
	 * Number of config entries, null ones included; every loop runs to this bound, and mAds has
	 * exactly this length once created.
	 */
	private int totalAdsCount;
		
	/**
	 * Minimum gap in milliseconds between a successful show() and the next accepted call; static,
	 * so it applies to every manager.
	 */
	public static long TIME_MIN_SHOW_INTERVAL = 200;
	/**
	 * When false, onAdLoadFailed only forwards the error and never schedules the reload of all
	 * slots.
	 */
	public static boolean autoRequestAfterAllFailed = true;
	
	/**
	 * Counts successful shows of slots with a non-negative showFlag; its remainder by TOTALROUND
	 * picks whose turn it is.
	 */
	private int totalShowTimes = 0;
	/**
	 * Wall-clock milliseconds of the last successful show() call; 0 until the first success.
	 */
	public long timeLastSuccess = 0;
	
	/**
	 * False means no created slot has showFlag >= 0, which sends show() down the sorted path.
	 */
	private boolean hasMultiLayers = false;
	/**
	 * The starting 2 is overwritten with 0 in the constructor, and only createAllInterstitials
	 * raises it afterwards.
	 */
	private int TOTALROUND = 2;
	/**
	 * Indexed like the config array; null until createAllInterstitials runs, with single entries
	 * left null for null configs or ads that could not be built.
	 */
	private InterstitialBase[] mAds;
	
	/**
	 * Deadline in wall-clock milliseconds for a deferred show; 0 means none is pending.
	 */
	private long showOnLoadedBefore;
	private boolean showOnLoadedCanceled;
	
	/**
	 * Static and shared by every manager: show() clears it on each call that passes the interval
	 * check and sets it when a slot's show() succeeds.
	 */
	public static boolean isShowInterstitialSuccess = false;

	public InterstitialManager(DoodleAdsListener listener, DoodleBiListener biListener)  {
		this.listener = listener;
		this.biListener = biListener;
		this.totalAdsCount = 0;
		// Read once; its length fixes totalAdsCount for the life of this manager.
		final DAdsConfig[] mAdConfigs = listener.getInterstitialConfigs();
		try {
			if (mAdConfigs!=null && mAdConfigs.length>0)totalAdsCount = mAdConfigs.length;
		
			// TOTALROUND counts only slots whose ad object exists and whose showFlag is
			// non-negative. hasMultiLayers is set only when that count is above 0. mAds does not
			// exist yet here, so createAllInterstitials counts each slot as it creates it.
			TOTALROUND = 0;
			for (int i=0;i<totalAdsCount;i++) {
				if (mAds!=null && mAds[i]!=null) {
					if (mAdConfigs==null || mAdConfigs[i].showFlag<0) continue;
					TOTALROUND++;
				}
			}
			if (TOTALROUND>0) hasMultiLayers = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
        try {
            // Slots are built only when there is at least one config and an activity; otherwise
            // mAds stays null and every slot lookup finds nothing.
            if (totalAdsCount>0 && listener.getActivity()!=null) {
                // new Handler() with no looper binds to the constructing thread's looper; until
                // the delayed run, show() and hasAdsReady find no slots.
                if (DoodleAds.DELAY_CreateIntestitial) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createAllInterstitials(mAdConfigs);
                        }
                    }, DoodleAds.TIME_INTERSTITIAL_DELAY);
                }else {
                    createAllInterstitials(mAdConfigs);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
	}
	
    /**
     * Builds one ad object per non-null config by its type, stores it at the same index and calls
     * create with that index as its depth. MAX needs SDK_Version of at least JELLY_BEAN and both
     * Facebook types ICE_CREAM_SANDWICH; below that the slot stays null.
     */
    private void createAllInterstitials(final DAdsConfig[] mAdConfigs){
        try {
            if (totalAdsCount<=0) return;

            mAds = new InterstitialBase[totalAdsCount];
            for (int i=0;i<totalAdsCount;i++) {
                if (mAdConfigs[i]==null) continue;
                Object adsobj = null;
                if (mAdConfigs[i].type==AdsType.Admob) {
                    adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialAdmob");
                }else if (mAdConfigs[i].type==AdsType.MAX) {
                    if (DoodleAds.SDK_Version >= Build.VERSION_CODES.JELLY_BEAN) {
                        adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialMax");
                    }
                }else if (mAdConfigs[i].type==AdsType.Facebook) {
                    if (DoodleAds.SDK_Version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialFacebook");
                    }
                }else if (mAdConfigs[i].type==AdsType.FacebookBidder) {
                    if (DoodleAds.SDK_Version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.bidding.InterstitialFacebookBiddingAds");
                    }
                }else if(mAdConfigs[i].type== AdsType.UnityAds){
                    adsobj= DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialUnityAds");
                }else if (mAdConfigs[i].type== AdsType.Vungle) {
                    adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialVungle");
                }else if (mAdConfigs[i].type== AdsType.IronSource) {
                    adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialIronSource");
                }else if (mAdConfigs[i].type== AdsType.AppLovin) {
                    adsobj = DoodleAds.reflectCreate("com.doodlemobile.helper.InterstitialApplovin");
                }else {
                    // An unknown type ends the whole loop through the catch below, so every later
                    // slot is left null.
                    throw new RuntimeException("no interstitial ads type class found: "+ mAdConfigs[i].type);
                }
                // A null from reflectCreate leaves the slot empty and uncounted.
                if (adsobj!=null) {
                    mAds[i] = (InterstitialBase)adsobj;
                    mAds[i].create(mAdConfigs[i], i, listener,this);
                    // Example: flags 0, 1 and -1 give TOTALROUND 2 and hasMultiLayers true; slots
                    // whose flags are all negative keep hasMultiLayers false.
                    if (mAdConfigs[i].showFlag>=0) {TOTALROUND++; hasMultiLayers = true;}
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context, a missing service, no active network or any exception all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                    if (connectivity.getActiveNetworkInfo() != null){
                        return connectivity.getActiveNetworkInfo().isAvailable();
                    }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	private void setupShowOnLoaded(long max_wait_time) {
		showOnLoadedBefore = System.currentTimeMillis()+max_wait_time;
		showOnLoadedCanceled = false;
	}
	
	/**
	 * Only marks the request; the next checkShowOnLoaded clears it without showing.
	 */
	public void cancelShowOnLoaded() {
		showOnLoadedCanceled = true;
	}
	
	/**
	 * Called by a slot when it finishes loading, with its own depth. Every path clears the pending
	 * request, so showOnLoaded leads to at most one deferred show, and that slot's show() runs
	 * without show()'s interval or turn checks. Example: armed at 10000 ms with a wait of 3000, a
	 * load at 12000 ms shows that slot, one at 14000 ms only clears.
	 */
	public void checkShowOnLoaded(int depth) {
		if (showOnLoadedBefore != 0) {
			if (System.currentTimeMillis()>showOnLoadedBefore) {
				clearShowOnLoaded();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded timeout"+depth);
				return;
			} 
			if (showOnLoadedCanceled) {
				clearShowOnLoaded();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded canceled"+depth);
				return;
			}
			// An out-of-range depth or an empty slot just clears the request.
			if (depth>=0 && depth<mAds.length && mAds[depth]!=null) {
				mAds[depth].show();
			}
			clearShowOnLoaded();
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded deferred"+depth);
		}
	}
	
	/**
	 * The MAX slot calls this after a successful show, so a later load cannot show a second ad.
	 */
	public void clearShowOnLoaded() {
		showOnLoadedBefore = 0;
		showOnLoadedCanceled = false;
	}
	
	/**
	 * Keeps the array itself, so later calls see only null slots; nothing is rebuilt here.
	 */
	public void destroyInterstitial() {
		if (mAds==null) return;
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds[i]!=null) mAds[i].destroy();
			mAds[i] = null;
		}
	}
	
	/**
	 * Checks slots in index order and stops at the first loaded one.
	 */
	public boolean hasAdsReady(){
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds==null || mAds[i]==null) continue;
			if (mAds[i].isLoaded()) {
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "hasAdsReady "+i);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Loads every slot whose depth is at most priority; as create receives the slot index as
	 * depth, priority n covers indexes 0 to n, and totalAdsCount covers all of them.
	 */
	public void loadAllAdsCount(int priority) {
		try {
			for (int i=0;i<totalAdsCount;i++) {
				if (mAds[i]==null) continue;
				if (mAds[i].depth > priority) continue;
				mAds[i].load();
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Forwards each load error; then, if auto-reload is on and every created slot reports state 3,
	 * it schedules loadAllAdsCount(6) after delayTime seconds. delayTime doubles each such round,
	 * capped at 60: 5 becomes 10, 20, 40, 60, 60. With no network it is set to 240, and the next
	 * round doubles that and caps it back to 60.
	 */
	public void onAdLoadFailed(AdsType type, int errorCode, int depth) {
		if (listener!=null) listener.onInterstitialAdLoadError(type, errorCode);
		if (autoRequestAfterAllFailed==false) return;
		
		// Set once any slot is in a state other than 3, meaning not everything has failed yet.
		boolean hasNoloaded = false;
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds[i]==null) continue;
			// state 3: load failed
			if (mAds[i].getAdsLoadState()!=3) {
				hasNoloaded = true;
				break;
			}
		}
		if (hasNoloaded==false) {
			delayTime *= 2; 
			if (delayTime>60) delayTime = 60;
			if (isNetworkAvailable(listener.getActivity())==false) delayTime = 4*60;
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "all ads load failed, reload all ads in "+delayTime+" seconds");
            // Runs on the calling thread's looper; loadAllAdsCount(6) reloads slots with depth 0
            // to 6.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAllAdsCount(6);
                }
            }, delayTime*1000);
		}
	}

    public void onFacebookInterstitialDismissed() {
        try {
            if (listener != null)
                listener.onFacebookInterstitialDismissed();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFacebookInterstitialDisplayed() {
        try {
            if (listener != null)
                listener.onFacebookInterstitialDisplayed();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listeners receive the impression with an empty string as the extra last argument.
     */
    public void onFacebookLoggingImpression(AdsType type,float ecpm, String currency, String id_name, String networkName) {
        try {
            if (listener != null)
                listener.onFacebookLoggingImpression(type, ecpm, currency, id_name, networkName,"");
            if (biListener != null) {
                biListener.onFacebookLoggingImpression(type, ecpm, currency, id_name, networkName,"");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void onInterstitialAdClosed() {
		try {
			if (listener != null)
				listener.onInterstitialAdClosed();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void onInterstitialAdEcpm(AdsType type,float ecpm, String currency, String id_name, String networkName) {
        try {
            if (listener != null)
                listener.onInterstitialAdEcpm(type, ecpm, currency,id_name,networkName,"");
            if (biListener != null) {
                biListener.onInterstitialAdEcpm(type, ecpm, currency, id_name, networkName,"");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Only tells the listener; the deferred show is started by the slot through checkShowOnLoaded.
	 */
	public void onInterstitialAdLoaded(int depth) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG," onInterstitialAdLoaded " + depth);

		try {
			if (listener != null) listener.onInterstitialAdLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInterstitialAdShowed(AdsType type) {
        try {
            if (listener != null) listener.onInterstitialAdShowed(type);
            if (biListener != null) {
                biListener.onInterstitialAdShowed(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only MAX revenue goes on; any other type returns before either listener is called.
     */
    public void onMaxInterstitialAdsEcpm(AdsType type,float ecpm, String currency, String id_name, String networkName) {
        if (type != AdsType.MAX)
            return;
        try {
            if (listener != null)
                listener.onInterstitialAdEcpm(type, ecpm, "", currency,id_name,networkName);
            if (biListener != null) {
                biListener.onInterstitialAdEcpm(type, ecpm, "", currency, id_name, networkName);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Tries slots in index order and shows the first loaded one that accepts the place. Unlike
	 * show(), it skips the interval check, leaves timeLastSuccess and the success flag unchanged,
	 * ignores the slot's show() result and starts no reload when nothing matches.
	 */
	public void show(String showPlace) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"show interstitial with showPlace:"+showPlace);
		if (showPlace==null || showPlace.equals("")) {
			show();
			return;
		}
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds==null || mAds[i] == null)
				continue;
			if (mAds[i].checkShowPlace(showPlace)==false) continue;
			if (mAds[i].isLoaded() == false)
				continue;
			mAds[i].show();
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"show interstitial success showPlace:"+showPlace);
			return;
		}
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"show interstitial failed showPlace:"+showPlace);
	}

    /**
     * Returns true only when a slot's show() returns true. A call within TIME_MIN_SHOW_INTERVAL of
     * the last success is refused: last success at 1000 ms and a call at 1150 ms gives 150 < 200,
     * so it returns false. The check is skipped when timeLastSuccess is not earlier than now.
     */
    public boolean show() {
		boolean showresult = false;
		long currentTime = System.currentTimeMillis();
		if (timeLastSuccess< currentTime) {
			if (currentTime-timeLastSuccess<TIME_MIN_SHOW_INTERVAL) {
				DoodleAds.logError(DoodleAds.LogMainTitle, TAG,  " show interstitial is called! but too short time interval<"+TIME_MIN_SHOW_INTERVAL);
				return showresult;
			}
		}
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,  " show interstitial is called! totalCount=" + totalAdsCount);
		isShowInterstitialSuccess = false;
		
		// Every created slot has a negative showFlag here, so no turn-taking applies.
		if (hasMultiLayers==false) {
			// The sort uses InterstitialBase's natural ordering with empty slots last. It sorts a
			// copy, so that mAds[depth] stays in place for checkShowOnLoaded.
			InterstitialBase[] sorted = mAds==null ? new InterstitialBase[totalAdsCount] : mAds.clone();
			Arrays.sort(sorted, (a, b) -> a==null ? (b==null ? 0 : 1) : (b==null ? -1 : a.compareTo(b)));
			// Prints each slot to standard output in sorted order.
			for (int i=0;i<totalAdsCount;i++) {
				System.out.println("interstitial sort: "+sorted[i]);
			}
			// The first loaded slot in sorted order whose show() succeeds wins; the logged index
			// is its sorted position, not its slot index.
			for (int i=0;i<totalAdsCount;i++) {
				if (sorted[i] == null)
					continue;
				if (sorted[i].isLoaded() == false)
					continue;
				if (sorted[i].show()) {
					isShowInterstitialSuccess = true;
					timeLastSuccess = currentTime;
					showresult = true;
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG," show interstitial success index="+i);
					break;
				}
			}
		}else {
			for (int i=0;i<totalAdsCount;i++) {
				if (mAds==null || mAds[i] == null || mAds[i].config==null)
					continue;
                if (!mAds[i].isLoaded()) {
                    continue;
                }
				DAdsConfig tmpConfig = mAds[i].config;
				// ads with a non-negative showFlag take turns by round
				if (tmpConfig.showFlag>=0 && TOTALROUND>=2) {
					// Example with TOTALROUND 2: at totalShowTimes 0 only flag 0 may show, then
					// only flag 1; if that slot is not loaded, no flagged slot shows this time,
					// while negative-flag slots are never held back.
					if (tmpConfig.showFlag != (totalShowTimes%TOTALROUND)) {
						continue;
					}
				}
				if (mAds[i].show()) {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG," show interstitial success index="+i+"  flag="+tmpConfig.showFlag);
					// Only turn-taking slots advance the round.
					if (tmpConfig.showFlag>=0) totalShowTimes++;
					isShowInterstitialSuccess = true;
					showresult = true;
					timeLastSuccess = currentTime;
					break;
				}
			}
		}
		// Any failed show asks every slot to load, since each depth is below totalAdsCount; a
		// throttled call has already returned and never gets here.
		if (showresult==false) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG," reload all interstitial ads!");
			loadAllAdsCount(totalAdsCount);
		}
		return showresult;
	}
	
	/**
	 * Skips the first showIndex Admob slots, then calls show() on the next one only. With three
	 * Admob slots and showIndex 1, the 2nd is shown.
	 */
	public void showAdmob(int showIndex) {
		int admobIndex = 0;
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds==null || mAds[i] == null)
				continue;
			if (mAds[i].config.type!=AdsType.Admob) continue;
			admobIndex++;
			if (admobIndex<=showIndex) continue;
			mAds[i].show();
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"show admob interstitial success"+showIndex);
			break;
		}
	}
	/**
	 * Counts like showAdmob, but only AdsType.Facebook slots, not FacebookBidder; no isLoaded
	 * check is made, and the log line does not depend on what show() returns.
	 */
	public void showFacebook(int showIndex) {
		int facebookIndex = 0;
		for (int i=0;i<totalAdsCount;i++) {
			if (mAds==null || mAds[i] == null)
				continue;
			if (mAds[i].config.type!=AdsType.Facebook) continue;
			facebookIndex++;
			if (facebookIndex<=showIndex) continue;
			mAds[i].show();
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"show facebook interstitial success "+showIndex);
			break;
		}
	}
	/**
	 * Only when the immediate show() returns false, a throttled call included, is a deferred show
	 * armed for up to max_wait_time milliseconds.
	 */
	public void showOnLoaded(long max_wait_time) {
		if (show()==false) {
			setupShowOnLoaded(max_wait_time);
		}
	}

	/**
	 * Seconds before the next reload of all slots; doubled before its first use, so the first wait
	 * is 10 seconds.
	 */
	private int delayTime = 5;
    
}
