// Stand-in for the DoodleBI business-intelligence service (it needs its servers): logs what it is
// given (tag "DoodleBI"); configBiListener() is the hook DoodleAds finds by reflection.
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.util.Log;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleBiListener;

public class DoodleBI {
    private static final String TAG = "DoodleBI";

    public static void onCreate(Application application, String appsFlyerUID, String channel) {
        Log.i(TAG, "onCreate " + appsFlyerUID + " " + channel);
    }

    private static DoodleBiListener configBiListener() {
        return new DoodleBiListener() {
            @Override
            public void onInterstitialAdShowed(AdsType type) {
                Log.i(TAG, "interstitial showed " + type);
            }

            @Override
            public void onInterstitialAdEcpm(AdsType type, float ecpm, String a, String b, String c, String d) {
                Log.i(TAG, "interstitial ecpm " + type + " " + ecpm + " " + a + " " + b + " " + c + " " + d);
            }

            @Override
            public void onFacebookLoggingImpression(AdsType type, float ecpm, String a, String b, String c, String d) {
                Log.i(TAG, "facebook impression " + type + " " + ecpm + " " + a + " " + b + " " + c + " " + d);
            }

            @Override
            public void onVideoAdsShowed(AdsType type) {
                Log.i(TAG, "video showed " + type);
            }

            @Override
            public void onVideoAdsEcpm(AdsType type, float ecpm, String a, String b, String c, String d) {
                Log.i(TAG, "video ecpm " + type + " " + ecpm + " " + a + " " + b + " " + c + " " + d);
            }
        };
    }
}
