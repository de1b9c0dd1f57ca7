package com.Quaviro.MatchGame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.doodlemobile.helper.DoodleAdsListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as the system does and reads what the stand-ins logged. */
class TestSupport {

    static ActivityController<MainActivity> start() {
        // a device has an id, Robolectric's has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts MainActivity and runs the main looper past the delayed ad creation and loads. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = start();
        idle(1000);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /** A listener of the ad managers on the activity, giving them configs and noting each callback. */
    static DoodleAdsListener listener(Activity activity, Object configs, List<String> calls) {
        return (DoodleAdsListener) Proxy.newProxyInstance(DoodleAdsListener.class.getClassLoader(),
                new Class<?>[] {DoodleAdsListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getActivity")) return activity;
                    if (method.getReturnType().isInstance(configs)) return configs;
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }
}
