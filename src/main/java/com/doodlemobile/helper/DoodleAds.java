/*
 * Gives the app one static entry point for its ads. onCreate builds a single DoodleAds instance,
 * which starts several ad SDKs through reflection so that a missing library is skipped with a log
 * line. It then creates interstitial, banner and video managers for whichever configs the listener
 * supplies. The static show, reload and query methods forward to that shared instance. Show and
 * reload work is posted to a Handler bound to the thread that ran the constructor, and some of it
 * is sent as delayed messages that handleMessage decodes. Calls made before onCreate or after
 * onDestroy hit a null instance, and most wrappers catch that and do nothing.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DoodleAds {
    /**
     * Message codes for mHandler. Each must stay distinct, since handleMessage picks the action by
     * msg.what alone.
     */
    private static final int SHOW_INTERSTITIAL = 2;
    private static final int SHOW_INTERSTITIAL_ShowPlace = 4;
    private static final int SHOW_INTERSTITIAL_ON_LOADED = 3;
    public static int IMMERSIVE_MODE = -1;
    public static String LogMainTitle = "DoodleAds";
    /**
     * Gates both logError and logInfo; when false, neither writes anything.
     */
    public static boolean DEBUG = true;
    /**
     * When true, the constructor records its start time in time and prints the elapsed
     * milliseconds after each initialization step.
     */
    public static boolean DEBUG_TIME = false;
    public static boolean TestMode = false;
    public static boolean DebugBiddingTestMode = false;
    public static boolean ForceBiddingEveryTime = true;
    public static boolean DELAY_CreateBanner = true;
    public static boolean DELAY_CreateIntestitial = true;
    public static boolean DELAY_CreateVideoAds = true;
    public static long TIME_BANNER_DELAY = 200;
    public static long TIME_INTERSTITIAL_DELAY = 300;
    public static long TIME_VIDEOADS_DELAY = 200;
    /**
     * Holds 9 until the constructor replaces it with Build.VERSION.SDK_INT, so the SDK gates below
     * compare against the real device level.
     */
    public static int SDK_Version = 9;
    /**
     * Filled once by setTestDevicesId and then kept for the life of the process, because that
     * method returns early once it is set.
     */
    public static String admobTestDeviceID = null;
    /**
     * Static, so the chosen strategy outlives onDestroy and carries over to the next instance.
     */
    public static VideoShowStrategy videoShowStrategy = VideoShowStrategy.FirstFirst;
    /**
     * The one instance the static API forwards to. The constructor and onCreate set it, and
     * onDestroy clears it.
     */
    private static DoodleAds _instance;
    private static final String unityAdsName = "com.doodlemobile.helper.UnityAdsManager";
    private static final String vungleName = "com.doodlemobile.helper.VungleAdsManager";
    private static final String ironSourceName = "com.doodlemobile.helper.IronSourceAdsManager";
    private long time = 0;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating DoodleAds, so
     * all posted show and reload work runs on that thread. Constructing on a thread without a
     * Looper throws before the constructor body runs.
     */
    private MyHandler mHandler = new MyHandler();
    /**
     * Each manager stays null when the listener returns no config for it. The static wrappers then
     * catch the resulting NullPointerException and do nothing.
     */
    private InterstitialManager interstitialHelper;
    private BannerManager bannerHelper;
    private VideoAdsManager videoAdsManager;

    /**
     * Runs setup in a fixed order: test-device id, SDK initializations, analytics listener lookup,
     * static dispose calls, then the managers, which receive the biListener found earlier.
     * listener must be non-null, and its config getters decide which managers exist.
     */
    private DoodleAds(final Activity activity, DoodleAdsListener listener) {
        // Published before any initialization, so the static accessors see this object while setup
        // runs; onCreate later assigns the same object again.
        _instance = this;

        if (DEBUG_TIME) {
            time = System.currentTimeMillis();
        }

        try {
            SDK_Version = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs before any SDK call, so admobTestDeviceID is already set when the SDKs start.
        setTestDevicesId(activity);

        //Config applovin
        if (DoodleAds.SDK_Version >= Build.VERSION_CODES.JELLY_BEAN) {
            // Each SDK is reached by reflection, so a build without that library throws here and
            // only logs. Any exception, not just a missing class, ends in the same message. This
            // call runs only on JELLY_BEAN (API 16) or higher.
            try {
                Method method = Class.forName("com.doodlemobile.helper.MaxInitializer")
                        .getMethod("initializeMax", Context.class);
                if (DEBUG_TIME) {
                    System.out.println("time1:" + (System.currentTimeMillis() - time));
                }
                method.invoke(null, activity.getApplicationContext());
            } catch (Exception e) {
                DoodleAds.logError(DoodleAds.LogMainTitle, " AppLovinSdk.initializeSdk failed! ", "AppLovinSdk class not found");
            }
        }

        //Config admob
        try {
            // Unlike the other SDK calls, this one has no API-level gate.
            Method method = Class.forName("com.google.android.gms.ads.MobileAds")
                    .getMethod("initialize", Context.class);
            if (DEBUG_TIME) {
                System.out.println("time1:" + (System.currentTimeMillis() - time));
            }
            method.invoke(null, activity.getApplicationContext());
        } catch (Exception e) {
            DoodleAds.logError(DoodleAds.LogMainTitle, " MobileAds.initialize failed! ", "MobileAds class not found");
        }

        //Config Facebook
        if (DoodleAds.SDK_Version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Runs only on ICE_CREAM_SANDWICH (API 14) or higher.
            try {
                Method method = Class.forName("com.facebook.ads.AudienceNetworkAds")
                        .getMethod("initialize", Context.class);
                if (DEBUG_TIME) {
                    System.out.println("time1:" + (System.currentTimeMillis() - time));
                }
                method.invoke(null, activity.getApplicationContext());
            } catch (Exception e) {
                DoodleAds.logError(DoodleAds.LogMainTitle, " AudienceNetworkAds.initialize failed! ", "AudienceNetworkAds class not found");
            }
        }


        if (DoodleAds.SDK_Version >= Build.VERSION_CODES.KITKAT) {
            try {
                // Needs the listener's APS app key as well as the application context, and runs
                // only on KITKAT (API 19) or higher.
                Method method = Class.forName("com.doodlemobile.helper.ApsInitializer")
                        .getMethod("initializeAps", String.class, Context.class);
                method.invoke(null, listener.getApsAppKey(), activity.getApplicationContext());
            } catch (Exception e) {
                DoodleAds.logError(DoodleAds.LogMainTitle, " AdRegistration.initialize failed! ", "AdRegistration class not found");
            }
        }

        //Config DoodleBI
        DoodleBiListener biListener = null;
        // getDeclaredMethod plus setAccessible allows a non-public configBiListener to be called.
        // The result is kept only when it implements DoodleBiListener; otherwise biListener stays
        // null and the managers receive null.
        try {
            Method method = Class.forName("com.doodlemobile.doodle_bi.DoodleBI")
                    .getDeclaredMethod("configBiListener");
            method.setAccessible(true);
            Object obj = method.invoke(null);
            if (obj instanceof DoodleBiListener) {
                biListener = (DoodleBiListener) obj;
            }
        } catch (Exception e) {
            DoodleAds.logError(DoodleAds.LogMainTitle, " DoodleBI.configBiListener failed! ",
                    "DoodleBI class not found " + e.toString() + " ,,,");
        }

        // Calls the static dispose method of each optional manager class before the new managers
        // are built. A class that is absent only produces a log line.
        reflectStaticCall(vungleName, "dispose");
        reflectStaticCall(unityAdsName, "dispose");
        reflectStaticCall(ironSourceName, "dispose");

        if (DEBUG_TIME) {
            System.out.println("time2:" + (System.currentTimeMillis() - time) + " " + System.currentTimeMillis());
        }
        // A null config skips that manager entirely, leaving its field null for the rest of this
        // instance.
        if (listener.getInterstitialConfigs() != null) {
            interstitialHelper = new InterstitialManager(listener, biListener);
            if (DEBUG_TIME) {
                System.out.println("time interstitial:" + (System.currentTimeMillis() - time));
            }
        }
        if (listener.getAdmobBannerConfigs() != null) {
            bannerHelper = new BannerManager(listener);
            if (DEBUG_TIME) {
                System.out.println("time banner:" + (System.currentTimeMillis() - time));
            }
        }
        if (listener.getVideoAdsConfigs() != null) {
            videoAdsManager = new VideoAdsManager(listener, biListener);
            if (DEBUG_TIME) {
                System.out.println("time video:" + (System.currentTimeMillis() - time));
            }
        }
    }

    /**
     * Like the other underscored helpers, posts its work to mHandler so it runs on the handler's
     * thread. It catches exceptions both when posting and inside the runnable, so a null manager
     * or a failed call only prints a stack trace.
     */
    private void _cancelInterstitialOnLoaded() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialHelper.cancelShowOnLoaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _showAdmobInterstitial(final int level) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialHelper.showAdmob(level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * level and top go straight to BannerManager.show, which decides what they select.
     */
    private void _showBanner(final int level, final boolean top) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        bannerHelper.show(level, top);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _showBanner(final boolean top) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        bannerHelper.show(top);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _showFacebookInterstitial(final int level) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialHelper.showFacebook(level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _showInterstitial() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialHelper.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delayed message is sent from inside the posted runnable, so the delay counts from when
     * the handler runs that runnable. For example, a delay of 1000 calls interstitialHelper.show()
     * about one second after the queued runnable executes.
     */
    private void _showInterstitial(final long delay) {
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessageDelayed(SHOW_INTERSTITIAL, delay);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The place string travels in msg.obj and is cast back to String in handleMessage before
     * show(place) is called.
     */
    private void _showInterstitial(final String place) {
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage(SHOW_INTERSTITIAL_ShowPlace);
                    msg.obj = place;
                    mHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * interval travels in arg1, which is an int, so it is cast here and widened back to long in
     * handleMessage. This variant sends the message with no delay.
     */
    private void _showInterstitialOnLoaded(final long interval) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.obtainMessage(SHOW_INTERSTITIAL_ON_LOADED, (int) interval, 0).sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same message as the one-argument form but holds it back by before milliseconds.
     * With before 500 and interval 3000, a message with arg1 3000 reaches handleMessage about 500
     * ms later, which calls showOnLoaded(3000).
     */
    private void _showInterstitialOnLoaded(final long before, final long interval) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_INTERSTITIAL_ON_LOADED, (int) interval, 0), before);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static wrappers like this one swallow the NullPointerException raised when no instance
     * exists. As a result they do nothing before onCreate or after onDestroy.
     */
    public static void cancelInterstitialOnLoaded() {
        try {
            _instance._cancelInterstitialOnLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These three getters have no guard. They throw NullPointerException when no instance exists,
     * and return null for a manager whose config was absent.
     */
    public static BannerManager getBannerManager() {
        return _instance.bannerHelper;
    }

    public static InterstitialManager getInterstitialManager() {
        return _instance.interstitialHelper;
    }

    public static VideoAdsManager getVideoAdsManager() {
        return _instance.videoAdsManager;
    }

    /**
     * Queries run on the caller's thread, not through the handler. They answer false whenever the
     * instance or manager is missing or the call throws, so false does not tell not-ready apart
     * from not-configured.
     */
    public static boolean hasInterstitialAdsReady() {
        try {
            return _instance.interstitialHelper.hasAdsReady();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isBannerLoaded() {
        try {
            return _instance.bannerHelper.isBannerLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isBannerLoaded(int position) {
        try {
            return _instance.bannerHelper.isBannerLoaded(position);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isBannerShowing() {
        try {
            return _instance.bannerHelper.isBannerShowing();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isBannerShowing(int position) {
        try {
            return _instance.bannerHelper.isBannerShowing(position);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes a null placement; VideoAdsManager.isVideoAdsReady decides how null is treated.
     */
    public static boolean isVideoAdsReady() {
        return isVideoAdsReady(null);
    }

    public static boolean isVideoAdsReady(String placement) {
        try {
            return _instance.videoAdsManager.isVideoAdsReady(placement);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void logError(String title, String place, String error) {
        // Puts one space before place and two spaces between place and error. For example, place
        // "x" and error "y" log " x  y".
        if (DEBUG)
            Log.e(title, " " + place + "  " + error);
    }

    public static void logInfo(String title, String place, String error) {
        if (DEBUG)
            Log.d(title, " " + place + "  " + error);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or an
     * empty string if MD5 is unavailable. A null argument throws NullPointerException, which the
     * catch below does not cover.
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte to 0..255, so negative bytes do not
                // expand to eight hex digits. Byte -1 gives 255, "ff"; byte 10 gives "a", which
                // the loop pads to "0a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return "";
    }

    /**
     * Must run before any other method that uses the instance. Calling it again replaces the
     * instance without calling onDestroy on the old one.
     */
    public static void onCreate(Activity activity, DoodleAdsListener listener) {
        _instance = new DoodleAds(activity, listener);
    }

    /**
     * Disposes the optional manager classes first, then has each existing manager release its ads.
     * With no instance, the null check skips the manager part.
     */
    public static void onDestroy() {
        reflectStaticCall(vungleName, "dispose");
        reflectStaticCall(unityAdsName, "dispose");
        reflectStaticCall(ironSourceName, "dispose");
        try {
            if (_instance != null) {
                if (_instance.interstitialHelper != null) {
                    _instance.interstitialHelper.destroyInterstitial();
                }
                if (_instance.bannerHelper != null) {
                    _instance.bannerHelper.destroyBanner();
                }
                if (_instance.videoAdsManager != null) {
                    _instance.videoAdsManager.onDestroy();
                }
                _instance.videoAdsManager = null;
                _instance.interstitialHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the instance is cleared even if a destroy call threw. Every
        // later static call then finds no instance until onCreate runs again.
        _instance = null;
    }

    /**
     * Forwards the pause to the static onPause of the class named by ironSourceName, then to the
     * video manager. The two steps fail independently.
     */
    public static void onPause() {
        reflectStaticCall(ironSourceName, "onPause");
        try {
            _instance.videoAdsManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume() {
        reflectStaticCall(ironSourceName, "onResume");
        try {
            _instance.videoAdsManager.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing and resuming the banner timer go straight to BannerManager without the handler, so
     * they run on the caller's thread.
     */
    public static void pauseBannerTimer() {
        try {
            _instance.bannerHelper.pauseBannerTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an object through the public no-argument constructor of the named class. If the class
     * is absent or cannot be instantiated, it logs and returns null, so callers must check for
     * null.
     */
    public static Object reflectCreate(String className) {
        Object obj = null;
        try {
            Class<?> clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (Exception e) {
            DoodleAds.logError(LogMainTitle, className, "ClassNotFound");
        }
        return obj;
    }

    /**
     * Invokes a public static no-argument method. Any failure, including a missing class or method
     * or an exception thrown by the method, is logged as ClassNotFound and not rethrown.
     */
    public static void reflectStaticCall(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName);
            method.invoke(null);
        } catch (Exception e) {
            DoodleAds.logError(LogMainTitle, className + "  " + methodName + "  failed! ", "ClassNotFound");
        }
    }

    public static void reloadAllInterstitials(int level) {
        DoodleAds.logInfo(LogMainTitle, "DoodleAds", "reloadAllIntestitials");
        try {
            _instance._reloadAllInterstitials(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reloadAllVideoAds() {
        DoodleAds.logInfo(LogMainTitle, "DoodleAds", " reloadAllVideoAds");
        try {
            _instance._reloadAllVideoAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeBannerTimer() {
        try {
            _instance.bannerHelper.resumeBannerTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBannerViewLoadedListener(BannerViewLoadedListener listener) {
        try {
            _instance.bannerHelper.setBannerViewLoadedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the upper-cased MD5 of the device's ANDROID_ID. If that fails, admobTestDeviceID
     * stays null, so the next call tries again.
     */
    public static void setTestDevicesId(Activity activity) {
        if (admobTestDeviceID != null) return;
        try {
            admobTestDeviceID = md5(Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVideoShowStrategy(VideoShowStrategy vss) {
        videoShowStrategy = vss;
    }

    public static void showAdmobInterstitial(int level) {
        try {
            _instance._showAdmobInterstitial(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner(int level, boolean top) {
        try {
            _instance._showBanner(level, top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner(boolean top) {
        try {
            _instance._showBanner(top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showFacebookInterstitial(int level) {
        try {
            _instance._showFacebookInterstitial(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial() {
        try {
            _instance._showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial(final long delay) {
        try {
            _instance._showInterstitial(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial(final String place) {
        try {
            _instance._showInterstitial(place);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialOnLoaded(long interval) {
        try {
            _instance._showInterstitialOnLoaded(interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialOnLoaded(long before, long interval) {
        try {
            _instance._showInterstitialOnLoaded(before, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null place is forwarded unchanged to VideoAdsManager.showVideoAds.
     */
    public static void showVideoAds() {
        showVideoAds(null);
    }

    public static void showVideoAds(String place) {
        DoodleAds.logInfo(LogMainTitle, "DoodleAds", " showVideoAds is called");
        try {
            _instance._showVideoAds(place);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only writes an error log entry, and only when DEBUG is true.
     */
    public static void toastError(String string) {
        try {
            logError(LogMainTitle, "toast error: ", string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public but tied to the instance; the static reloadAllInterstitials reaches it through
     * _instance. Posts loadAllAdsCount(level) to the handler thread.
     */
    public void _reloadAllInterstitials(final int level) {
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        interstitialHelper.loadAllAdsCount(level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _reloadAllVideoAds() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        videoAdsManager.reloadAllVideoAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _showVideoAds(final String place) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        videoAdsManager.showVideoAds(place);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum VideoShowStrategy {
        FirstFirst,
        RoundRobin,
    }

    /**
     * Decodes the delayed and parameterized interstitial messages. Each case returns after one
     * call, and unknown codes fall through and are ignored. As an inner class it reads
     * interstitialHelper at handling time, so a message handled after onDestroy nulls that field
     * only prints a stack trace.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SHOW_INTERSTITIAL:
                        interstitialHelper.show();
                        return;
                    case SHOW_INTERSTITIAL_ON_LOADED:
                        // arg1 holds the int-cast interval set in _showInterstitialOnLoaded.
                        long interval = msg.arg1;
                        interstitialHelper.showOnLoaded(interval);
                        return;
                    case SHOW_INTERSTITIAL_ShowPlace:
                        String place = (String) msg.obj;
                        interstitialHelper.show(place);
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
