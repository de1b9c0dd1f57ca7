// Stand-in for the AppsFlyer attribution SDK (it needs its servers). One instance; it logs what it is
// given (tag "AppsFlyer"), makes the device's UID once, and, as no attribution network is reachable
// here, start() reports the install as organic.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start " + getAppsFlyerUID(context));
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(data);
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) uid = UUID.randomUUID().toString();
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
