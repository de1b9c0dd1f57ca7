// Stand-in for the Facebook SDK (it needs its servers): logs what it is given (tag "Facebook").
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize " + applicationId);
    }
}
