/*
 * Connects a Unity game activity to Android services. Its public methods either answer at once
 * from fields (bonus state, ad-free flag, memory, API level) or post a message code to MyHandler,
 * which then does the banner, interstitial, video, toast, rating, splash and vibration work.
 * onCreate reads memory and SDK level, hides the system bars, and loads preferences and the
 * daily-bonus state. It then starts the attribution, BI, ads, Facebook and Flurry libraries, and
 * onAttachedToWindow lays a splash view over the content. Ad library callbacks go back to the game
 * object named by UnityPlatformObjName through UnitySendMessage, and the listener getters near the
 * end supply the ad unit configuration.
 */
package com.Quaviro.MatchGame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity implements DoodleAdsListener {

    /**
     * Name of the receiving object for every UnitySendMessage call in the ad callbacks; it is
     * public static and not final, so other code can retarget the callbacks.
     */
    static public String UnityPlatformObjName = "Platform";
    static public final int MSG_CALL_BILLING = 100001;

    /**
     * Daily-bonus state shared by the static bonus methods, loaded by InitDailyBonus: bonusCount
     * is -1 until the first claim and bonusTime is 0 until a claim time is stored, in epoch
     * seconds.
     */
    static private SharedPreferences preferences;
    static private long bonusTime;
    static private int bonusCount;

    /**
     * Package-named preferences holding the "notification" and "adsFree" flags; assigned in
     * onCreate, so the setters that write it depend on onCreate having run, and their try blocks
     * catch any failure.
     */
    private SharedPreferences prefs;

    /**
     * Set to one second past the moment the splash is shown; internalGetTimeLeft measures against
     * it.
     */
    private long endLoadingTime;
    private RelativeLayout fakeLoading;

    private final int HANDLER_FAKE_LOADING_HIDE = 1;
    private final int HANDLER_ShowBanner = 2;
    private final int HANDLER_HideBanner = 3;
    private final int HANDLER_ShowInterstitial = 4;
    private final int HANDLER_ShowVideoAds = 5;
    private final int HANDLER_BILLING_CREATE = 8;
    private final int HANDLER_SHOW_TOAST_LONG = 9;
    private final int HANDLER_SHOW_TOAST_SHORT = 10;
    private final int HANDLER_MOREGAMES = 11;
    private final int HANDLER_RATING = 12;
    private final int HANDLER_VIBRATE = 13;
    private final int HANDLER_VIBRATE_BIG = 14;
    private final int HANDLER_VIBRATE_MID = 15;
    private final int HANDLER_VIBRATE_TWICE = 16;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so the
     * Handler binds to the main looper and every posted code runs its work there.
     */
    private MyHandler myHandler = new MyHandler();
    private Vibrator vib;
    private int ScreenWidth, ScreenHeight;
    private boolean adsFree;
    /**
     * Stays 8 only until onCreate overwrites it with Build.VERSION.SDK_INT.
     */
    private int API_LEVEL = 8;
    /**
     * Available memory in MB, captured once in onCreate; later reads do not refresh it.
     */
    private long phoneMemory = 0;

    /**
     * XDAY is 86400 and divides the caller's time directly, so callers pass the time in seconds
     * for one step to last a day.
     */
    private static final long XDAY = 60 * 60 * 24;

    /**
     * Day indexes come from integer division by XDAY, so a new day starts at midnight UTC. The
     * result is -1 for a non-positive time, 0 when no bonus has been claimed, bonusCount + 1 when
     * the day index has moved forward, and -1 otherwise. For example, with bonusTime 172800 (day
     * 2) and bonusCount 3, time 259300 gives day 3 and returns 4, while time 200000 stays on day 2
     * and returns -1.
     */
    static public int GetBonusCount(long time) {
      if (time <= 0)
        return -1;
      long bonusTime1 = bonusTime;
      // With no stored time, the caller's own time is used, so the day difference is 0 and only
      // the never-claimed branch can return a claimable value.
      if (bonusTime1 == 0)
        bonusTime1 = time;
      long time_day = time / XDAY;
      long bonus_day = bonusTime1 / XDAY;
      if (bonusCount == -1)
        return 0;
      int ret = -1;
      if (time_day - bonus_day >= 1)
        ret = bonusCount + 1;

      return ret;
    }

    /**
     * The first claim sets the count to 0 and the day to the caller's time. A later claim adds one
     * only if the day index has moved forward, and a repeat on the same day changes nothing. For
     * example, bonusCount 3 with bonusTime on day 2 and time on day 5 gives count 4 and bonusTime
     * = time; skipped days are not counted.
     */
    static public void SetBonusCount(long time) {
      if (time <= 0)
        return;
      long bonusTime1 = bonusTime;
      if (bonusTime1 == 0)
        bonusTime1 = time;

      long time_day = time / XDAY;
      long bonus_day = bonusTime1 / XDAY;
      if (bonusCount == -1) {
        bonusCount = 0;
        bonusTime = time;
        // Each value goes through its own editor and a synchronous commit, so both keys are stored
        // before the method returns; preferences must already be set by init.
        preferences.edit().putInt("BonusCount", bonusCount).commit();
        preferences.edit().putLong("BonusTime", bonusTime).commit();
      } else if (time_day - bonus_day > 0) {
        bonusCount = bonusCount + 1;
        bonusTime = time;
        preferences.edit().putInt("BonusCount", bonusCount).commit();
        preferences.edit().putLong("BonusTime", bonusTime).commit();
      }
    }

    /**
     * Raw count with no day check: -1 means never claimed, and 0 means the first claim was made.
     */
    static public int GetBonusAlreadyGot() {
        return bonusCount;
    }

    /**
     * Must run before GetBonusCount or SetBonusCount, since SetBonusCount writes through
     * preferences and both read the fields this loads; onCreate calls it.
     */
    static public void init(Context context) {

        // A separate file from the package-named prefs field, so bonus data does not share keys
        // with the notification and ad-free flags.
        preferences = context
                .getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);

        //local daily bonus
        InitDailyBonus();
    }

    static private void InitDailyBonus(){
        // The defaults -1 and 0L are the "never claimed" and "no time" markers that the bonus
        // methods test for.
        bonusCount = preferences.getInt("BonusCount", -1);
        bonusTime = preferences.getLong("BonusTime", 0L);
    }

    /**
     * Gates setNotificationAlarm; onCreate resets it to true, and setNotificationStatus also
     * stores it under "notification".
     */
    private boolean isNotificationOn = true;

    public void ClearNotification(){
        MyReceiver.cancelAll(this);
    }

    public void setNotificationStatus(boolean isOn) {
        isNotificationOn = isOn;
        try {
            prefs.edit().putBoolean("notification", isOn).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scheduled notifications are always cancelled first, so calling this with notifications off
     * leaves none pending; new ones are added only while isNotificationOn is true.
     */
    public void setNotificationAlarm(boolean roughly, int start, int end) {
        MyReceiver.cancelAll(this);
        if (isNotificationOn) {
            MyReceiver.add(this, roughly, start, end);
        }
    }

    /**
     * Uses the device's local hour: at 19:00 or later, for example 20:15 (hour 20), roughly
     * becomes true; before that it stays false. The start and end arguments are always 0 here.
     */
    public void SetAndroidNotify(){
        ClearNotification();
        Calendar c = Calendar.getInstance();
        int hour_now = c.get(Calendar.HOUR_OF_DAY);
        boolean roughly = false;
        if(hour_now>=19)
            roughly=true;
        setNotificationAlarm(roughly, 0, 0);
    }

    /**
     * Returns false when there is no active network or any lookup throws, and otherwise the
     * connected state of the active network.
     */
    public boolean CheckNetworkAccess(){
        try {
            ConnectivityManager cManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            if (info == null)
                return false;
            return info.isConnected();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public int getAPILevel(){
        return API_LEVEL;
    }

    public long getPhoneMemory(){
        return phoneMemory;
    }

    // available memory in MB
    public long _GetPhoneMemory(Context context)
    {
        // Stays 0 if the lookup throws, so the method then reports 0 MB.
        long availMem = 0L;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availMem = mi.availMem;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shifting right by 20 divides by 1,048,576, so 3,221,225,472 bytes becomes 3072.
        return availMem>>20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Memory and SDK level are read before super.onCreate, so both fields are set before
            // any other setup in this method runs.
            phoneMemory = _GetPhoneMemory(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            API_LEVEL = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, and the setters that write prefs rely on this.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Must run before DoodleBI.onCreate below, which is passed the AppsFlyer UID.
        AppsFlyeronCreate();

        try {
            HideBar();
        } catch ( Exception e) {
            e.printStackTrace();
        }

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch ( Exception e) {
            e.printStackTrace();
        }

        // adsFree starts false on every creation, so ads are allowed until setAdsFree(true) is
        // called.
        adsFree = false;
        isNotificationOn = true;
        init(this);

        // The video strategy is set before DoodleAds.onCreate. The activity is passed both as
        // context and as the DoodleAdsListener whose getters supply the ad unit configs.
        DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
        DoodleBI.onCreate(getApplication(), AppsFlyerLib.getInstance().getAppsFlyerUID(this), "");
        DoodleAds.onCreate(this,this);

        // Facebook setup runs only on API 15 (ICE_CREAM_SANDWICH_MR1) or higher; a failure is
        // logged and startup continues.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                //fb
                FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // vib is used later by PlayVibrate and PlayVibrateTwice.
            vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //ABTest
            CurABType = GetABtest();
            SetABTestFlurryName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    void InitPurchase() {
    }

    public void internalCreateBilling(String json) {
    }

    public void internalBilling(String json) {
    }

    public int internalGetBonusCount() {
        // Passes epoch seconds, not milliseconds, so the division by XDAY in the bonus methods
        // yields day indexes.
        return GetBonusCount(System.currentTimeMillis() / 1000);
    }

    public void internalSetBonusCount() {
        SetBonusCount(System.currentTimeMillis() / 1000);
    }

    public int internalGetBonusAlreadyGet() {
        return GetBonusAlreadyGot();
    }

    public void internalHideFakeLoading() {
        // Posts a message instead of touching the view, so the visibility change runs on the main
        // thread through MyHandler.
        myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
    }

    public long internalGetServerTime() {
        return 0;
    }

    public long internalGetTimeLeft() {
        // Milliseconds until one second after the splash was shown, and negative once that point
        // has passed; called 300 ms after the splash appeared, it returns 700.
        return endLoadingTime - System.currentTimeMillis();
    }

    public boolean internalIsAdsFree() {
        return adsFree;
    }

    /**
     * Returns early when nothing changes, so the preference is written only on a real change.
     * While true, it blocks banner showing, interstitial showing and interstitial readiness, but
     * not video ads or hiding the banner.
     */
    public void setAdsFree(boolean adsFree) {
        if (this.adsFree == adsFree)
            return;
        this.adsFree = adsFree;
        try {
            prefs.edit().putBoolean("adsFree", adsFree).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void internalShowAdsBanner() {
        if (adsFree)
            return;
        myHandler.sendEmptyMessage(HANDLER_ShowBanner);
    }

    public void internalHideAdsBanner() {
        // Not gated by adsFree, so a banner can still be removed after switching to ad-free.
        myHandler.sendEmptyMessage(HANDLER_HideBanner);
    }

    public void internalShowAdsInterstitial() {
        if (adsFree)
            return;
        myHandler.sendEmptyMessage(HANDLER_ShowInterstitial);
    }
    public boolean internalShowInterstitialAdsReady(){
        // Reports false while ad-free, whatever the ad library has loaded.
        if (adsFree)
            return false;
        return DoodleAds.hasInterstitialAdsReady();
    }
    public void internalShowVideoAds() {
        // Video ads are not gated by adsFree.
        myHandler.sendEmptyMessage(HANDLER_ShowVideoAds);
    }
    public boolean internalIsVideoAdsReady() {return DoodleAds.isVideoAdsReady();}

    public void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }

    public void internalRating() {
        myHandler.sendEmptyMessage(HANDLER_RATING);
    }

    /**
     * Maps each posted code to its action. The whole switch is wrapped in one try, so a failing
     * action, such as a hide request arriving while fakeLoading is still null, is only logged.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Intent intent;
                switch (msg.what) {
                    case HANDLER_FAKE_LOADING_HIDE:
                        fakeLoading.setVisibility(View.GONE);
                        break;
                    case HANDLER_ShowBanner:
                        DoodleAds.showBanner(true);

                        break;
                    case HANDLER_HideBanner:
                        DoodleAds.showBanner(false);
                        break;
                    case HANDLER_ShowInterstitial:
                        DoodleAds.showInterstitial();
                        break;
                    case HANDLER_ShowVideoAds:
                        DoodleAds.showVideoAds();
                        break;

                    case HANDLER_SHOW_TOAST_LONG:
                        // Toast codes carry their text in msg.obj, set by showToastShort and
                        // showToastLong; a null text shows nothing.
                        if (msg.obj != null) {
                            String obj = (String) msg.obj;
                            Toast.makeText(MainActivity.this, obj, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case HANDLER_SHOW_TOAST_SHORT:
                        if (msg.obj != null) {
                            String obj = (String) msg.obj;
                            Toast.makeText(MainActivity.this, obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HANDLER_MOREGAMES:
                        // The more-games code is accepted but does nothing.
                        break;
                    case HANDLER_RATING:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG)
                                    .show();
                        }
                        break;
                    case HANDLER_VIBRATE:
                        // Vibration levels: plain is 1, mid is 2 and big is 3; the twice code uses
                        // its own pattern.
                        PlayVibrate(1);
                        break;
                    case HANDLER_VIBRATE_BIG:
                        PlayVibrate(3);
                        break;
                    case HANDLER_VIBRATE_MID:
                        PlayVibrate(2);
                        break;
                    case HANDLER_VIBRATE_TWICE:
                        PlayVibrateTwice();
                        break;
                    default:

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void Vibrate() {
        // Each vibrate request is posted, so PlayVibrate and PlayVibrateTwice run on the main
        // thread.
        myHandler.sendEmptyMessage(HANDLER_VIBRATE);
    }

    public void VibrateBig() {
        myHandler.sendEmptyMessage(HANDLER_VIBRATE_BIG);
    }

    public void VibrateMid() {
        myHandler.sendEmptyMessage(HANDLER_VIBRATE_MID);
    }

    public void VibrateTwice() {
        myHandler.sendEmptyMessage(HANDLER_VIBRATE_TWICE);
    }

    /**
     * Pattern in ms: no delay, 20 on, 200 off, 15 on. Repeat index -1 plays it once. The amplitude
     * array matches the timings with 0 for the pauses, and DEFAULT_AMPLITUDE for devices
     * without amplitude control.
     */
    void PlayVibrateTwice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (vib.hasVibrator()) {
                // Before API 26 the legacy waveform call takes only timings, so the pulses play at
                // the device's fixed strength.
                vib.vibrate(new long[] { 0, 20, 200,15}, -1);
            }
        } else {
            if (vib.hasVibrator()) {
                if (vib.hasAmplitudeControl()) {
                    // With amplitude control, both pulses play at 20 on the 1 to 255 scale, a
                    // light buzz.
                    VibrationEffect effect = VibrationEffect.createWaveform(new long[] { 0, 20, 200,15}, new int[] { 0, 20, 0, 20 }, -1);
                    vib.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createWaveform(new long[] { 0, 20, 200,15}, new int[] { 0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE }, -1);
                    vib.vibrate(effect);
                }
            }
        }
    }

    /**
     * Before API 26, level 2 gives 30 ms, level 3 gives 40 ms, and any other level gives 20 ms.
     * From API 26, levels give 20 ms at strength 20, 70 ms at 70, and 200 ms at 200. For example,
     * a = 3 on API 26 with amplitude control plays 200 ms at strength 200.
     */
    void PlayVibrate(int a) {
        // 振动
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int time = 20;
            if (a == 2)
                time = 30;
            else if (a == 3)
                time = 40;
            if (vib.hasVibrator()) {
                vib.vibrate(time);
            }
        } else {
            if (vib.hasVibrator()) {
                int time = 20;
                int amplitude = 20;
                if (a == 2) {
                    time = 70;
                    amplitude = 70;
                } else if (a == 3) {
                    amplitude = 200;
                    time = 200;
                }

                // Devices without amplitude control keep the level's duration but play at the
                // default strength.
                if (vib.hasAmplitudeControl()) {
                    VibrationEffect effect = VibrationEffect.createOneShot(time, amplitude);
                    vib.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE);
                    vib.vibrate(effect);
                }
            }
        }

    }

    /**
     * Empty override that does not call super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // *******************************ABTest************************************
    // 标识，测试A版或B版
    private static final String ABTest_CurType_Key = "CurrType_ABTest16040";
    /**
     * Stays 2 (the existing-user group) until onCreate replaces it with GetABtest's result.
     */
    private int CurABType = 2;

    /**
     * Reads a separate preferences file named after the package plus ".v2.playerprefs". If the
     * group key is missing, the user counts as existing when a "Tutorial" key is present and gets
     * 2; otherwise the user gets 0 or 1 at random, for example 0 for a draw of 0.37. The group is
     * committed once, so later launches keep it, and the final read falls back to 2.
     */
    protected int GetABtest() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs",
                MODE_PRIVATE);
        int abType = -1;
        if (!prefs.contains(ABTest_CurType_Key)) {
            if (!prefs.contains("Tutorial"))
                //new user
            {
                if (Math.random() < 0.5f)
                    abType = 0;
                else
                    abType = 1;
                prefs.edit().putInt(ABTest_CurType_Key, abType).commit();
            } else
                //old user
            {
                abType = 2;
                prefs.edit().putInt(ABTest_CurType_Key, abType).commit();
            }
        }

        abType = prefs.getInt(ABTest_CurType_Key, 2);
        return abType;
    }

    protected void SetABTestFlurryName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        // If the package lookup fails, the version stays "Unkown"; a null versionName becomes the
        // string "null" through the + "" below.
        String versionname = "Unkown";
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            versionname = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        FlurryAgent.setVersionName(versionname + "");
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(false).build(this, "YOUR_FLURRY_API_KEY");
    }

    // 取得当前用户是哪个渠道
    public boolean GetFlurryTypeIsB() {
        // Only group 1 counts as B; groups 0 and 2 both return false.
        if (CurABType == 1)
            return true;
        return false;
    }


    public void flurryLogEvent(String anno) {
        FlurryAgent.logEvent(anno);
    }

    public void flurryLogEventMap(String category, String key, String value) {
        // Sends exactly one key-value pair as the event's parameters.
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(key, value);
        FlurryAgent.logEvent(category, eventParams);
    }

    public void AFADViewTrackEvent(String screenName) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.CONTENT, screenName);
        // The event name is the lowercased screen name, and the original case is kept in the
        // CONTENT parameter: "Shop" logs event "shop" with content "Shop". A null screenName
        // throws at toLowerCase, after the map was filled.
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), screenName.toLowerCase() /*eventName*/, eventValue);
    }

    public void shareImage(final String imagePath, final String text_input, final int score) {
        // Builds and starts the share intent on the UI thread, so the caller's thread does not
        // matter.
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // flag true means share text. It stays true for a null or empty path and for a
                // path that is missing or not a regular file; only an existing regular file
                // switches to the image branch.
                boolean flag = true;
                if (imagePath != null) {
                    if (imagePath.equals(""))
                        flag = true;
                    else {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            if (file.isFile())
                                flag = false;
                        }
                    }
                }

                if (flag) {
                    intent.setType("text/plain"); // 纯文本
                    // The text joins the caller's text, the app name in quotes, the score and a
                    // store link for this package with a share referrer.
                    String str = text_input + "\"" + getString(R.string.app_name) + "\"" + " This game is so AWESOME！My best score is " + score + ",come and beat me now！Download from Google Play!"
                            + " https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dshare";
                    intent.putExtra(Intent.EXTRA_TEXT,str);
                } else {
                    intent.setType("image/png");
                    // another app can't open a path in this app's storage: ShareImageProvider
                    // serves the file under a content URI, read through the grant below
                    Uri u = new Uri.Builder().scheme("content").authority(getPackageName() + ".share").path(imagePath).build();
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Both flags apply to the text and image cases; the read grant is what lets the
                // receiving app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });

    }


    void HideBar() {
        // Applied only from API 19 (KITKAT). Immersive sticky hides the status and navigation bars
        // and lets a swipe show them only for a moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DoodleAds.IMMERSIVE_MODE = 1;
            View decorView = findViewById(android.R.id.content);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Inflates the splash layout and lays it over the game content. The logo is scaled against a
     * 720 x 1280 design with the smaller of the two ratios, so it fits both ways. It is centred
     * across the width, with its middle at 32.65625% of the usable height. For example, on 1080 x
     * 2340 with an 80 px cutout, the height becomes 2260, the scale is min(1.5, 1.765625) = 1.5,
     * the logo is 901 x 642, and the margins are 89 left and 417 top.
     */
    void ShowFakeLoading() {
        LayoutInflater mInflater = getLayoutInflater();
        View tmp_root = mInflater.inflate(R.layout.main, null);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics from API 17 include the areas under the system bars, which matches the
        // full-screen layout HideBar sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        else getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // 适配刘海
        int topHeightOffset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Window insets exist only once the view is attached, which is why this method
                // runs from onAttachedToWindow; if anything throws, the offset stays 0.
                DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if(cutout != null)
                {
                    //这里把安全区域顶部偏移取得了
                    topHeightOffset = cutout.getSafeInsetTop();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        ScreenWidth = outMetrics.widthPixels;
        //刘海位置偏移
        ScreenHeight = outMetrics.heightPixels-topHeightOffset;

        float scale = (float) ScreenWidth / 720;
        float scaley = (float) ScreenHeight / 1280;
        if (scale > scaley)
            scale = scaley;

        ImageView logo = tmp_root.findViewById(R.id.logo);
        int logo_width = (int) (601 * scale);
        int logo_height = (int) (428 * scale);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                logo.getLayoutParams());
        layoutParams.setMargins((int) (ScreenWidth * 0.5f - logo_width * 0.5f),
                (int) (ScreenHeight * 0.3265625f - logo_height * 0.5f), 0, 0);
        layoutParams.width = logo_width;
        layoutParams.height = logo_height;
        logo.setLayoutParams(layoutParams);

        // Added on top of the existing content at full size, so the splash covers the game until
        // hidden.
        addContentView(tmp_root, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Looked up only after addContentView, because the inflated views are not in the window
        // hierarchy before that.
        fakeLoading = findViewById(R.id.fake_loading);
        endLoadingTime = System.currentTimeMillis() + 1000;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs once the window is attached, so the cutout insets read in ShowFakeLoading are
        // available.
        ShowFakeLoading();
    }

    public void showToastShort(String neirong) {
        try {
            // The text rides in the message's obj, and MyHandler shows it on the main thread.
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, neirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastLong(String neirong) {
        try {
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, neirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions follow the visible lifetime: started in onStart and ended in onStop.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad library is paused and resumed with the activity.
        DoodleAds.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DoodleAds.onResume();
    }

    public void AppsFlyeronCreate() {

        // Every callback only logs to logcat; the attribution data is not stored or passed on.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init registers the listener before start begins tracking; onCreate calls this before
        // DoodleBI reads the AppsFlyer UID.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoodleAds.onDestroy();
    }

    /*Doodle Ads 回调
     *
     */
    @Override
    public void onInterstitialAdShowed(AdsType adsType) {

    }

    @Override
    public void onVideoAdsShowed(AdsType adsType) {

    }

    @Override
    public void onVideoShowStart(AdsType adsType) {
        // Logs a "VideoAds" event with the ad type under "show"; a null type throws at toString
        // and is only logged.
        try {
            String str = adsType.toString();
            flurryLogEventMap("VideoAds", "show", str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoAdsShowedFailed(AdsType adsType) {

    }

    @Override
    public void onInterstitialAdClosed() {
        try {
            // Notifies the game with the argument "1" each time an interstitial closes.
            UnityPlayer.UnitySendMessage(UnityPlatformObjName, "InterstitialAdCallBack", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdLoadError(AdsType adsType, int i) {

    }

    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onVideoAdsEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onVideoAdsReady(AdsType adsType) {
        try {
            // Concatenation turns a null type into "null", while the closed and skipped callbacks
            // call toString and would throw, which their catch blocks log.
            UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsReadyCallBack", "" + adsType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoAdLoadError(AdsType adsType, int i) {

    }

    @Override
    public void onVideoAdsClosed(AdsType adsType) {
        try {
            UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsClosedCallBack", adsType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoAdsSkipped(AdsType adsType) {
        try {
            UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsSkipCallBack", adsType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdaptiveBannerHeight(int i) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after dialogs, ads or the system bars appear, so the immersive flags
        // are set again each time.
        if (hasFocus) {
            HideBar();
        }
    }


    //Doodle Ads 回调 end

    /*Doodle Ads 配置 AdsConfig
     *
     */
    @Override
    public String getApsAppKey() {
        // Returns null, so no APS app key is supplied to the ad library.
        return null;
    }

    @Override
    public DAdsConfig[] getInterstitialConfigs() {

        // One interstitial unit, served through MAX.
        return new DAdsConfig[]{

                    new DAdsConfig(AdsType.MAX,"YOUR_MAX_INTERSTITIAL_AD_UNIT_ID"),
                };
    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {

        // One rewarded video unit, served through MAX.
        return new DAdsConfig[]{
                    new DAdsConfig(AdsType.MAX,"YOUR_MAX_VIDEO_AD_UNIT_ID"),
                  };
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {

        // Three AdMob adaptive full-width banner units, all with the same flag and numeric
        // settings.
        return new BannerConfig[]{
                    new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_AD_UNIT_ID_1", true, BannerSize.ADAPTIVE_BANNER_FULL,30),
                    new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_AD_UNIT_ID_2", true, BannerSize.ADAPTIVE_BANNER_FULL,30),
                    new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_AD_UNIT_ID_3", true, BannerSize.ADAPTIVE_BANNER_FULL,30),
                };
    }
    //Doodle Ads 配置 AdsConfig end

    public boolean isNotificationOn() {
        return isNotificationOn;
    }

    /**
     * The Facebook video and interstitial callbacks are all empty.
     */
    @Override
    public void onFacebookVideoCompleted() {

    }
    @Override
    public void onFacebookVideoLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

    }
    @Override
    public void onFacebookVideoClosed() {

    }
    @Override
    public void onFacebookInterstitialDisplayed() {

    }
    @Override
    public void onFacebookInterstitialDismissed() {

    }
    @Override
    public void onFacebookLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

    }
}
