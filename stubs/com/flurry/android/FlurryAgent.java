// Stand-in for the Flurry analytics SDK (it needs its servers): logs the sessions and events it is
// given (tag "Flurry").
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * build() only logs the key, version and log flag, whereas Flurry's real build() starts the agent;
 * nothing here is sent anywhere.
 */
public class FlurryAgent {
    private static final String TAG = "Flurry";
    private static String versionName;

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build " + apiKey + " version " + versionName + " log " + logEnabled);
        }
    }
}
