// Stand-in for the Facebook SDK's app events (they need its servers): logs the activation.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("Facebook", "activateApp " + context.getPackageName());
    }
}
