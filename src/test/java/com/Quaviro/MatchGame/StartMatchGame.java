package com.Quaviro.MatchGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: launches MainActivity on Robolectric, the Android host here, runs the main looper
 * past the delayed ad creation and prints what came up. Run it with mvn -q test -Dtest=StartMatchGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMatchGame {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View overlay = activity.findViewById(R.id.fake_loading);
        View logo = activity.findViewById(R.id.logo);
        System.out.println("MainActivity started; loading overlay " + (overlay.isShown() ? "shows" : "hidden")
                + ", logo " + logo.getWidth() + "x" + logo.getHeight());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("sent to Unity: " + item.msg);
        }
    }
}
