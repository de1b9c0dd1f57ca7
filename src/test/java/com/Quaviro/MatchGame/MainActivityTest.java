/*
 * Robolectric tests of MainActivity: each test builds a fresh activity through TestSupport, mostly
 * with launch(), which also runs the main looper for 1000 ms so the delayed ad work has happened.
 * The tests then check the effects in logcat lines grouped by tag, in SharedPreferences files and
 * in Robolectric's shadows of system services. Preference files written in a test survive a second
 * launch() in that same test, which is how the restart cases are checked, while Robolectric resets
 * them between tests. Calls that may post work to the main looper are followed by idle(0) before
 * their effects are read.
 */
package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.launch;
import static com.Quaviro.MatchGame.TestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.doodlemobile.helper.DoodleAds;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStartsServicesAndCoversTheGameWithTheLoadingOverlay() {
        // start() skips the 1000 ms idle of launch(), so the loading countdown read through
        // internalGetTimeLeft has not run out yet and must be above 0 and at most 1000.
        MainActivity activity = TestSupport.start().get();
        long left = activity.internalGetTimeLeft();
        assertTrue(left > 0 && left <= 1000);
        assertTrue(logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("start ")));
        // onCreate must be the first line logged under DoodleBI, ahead of any ad callback reported
        // there.
        assertTrue(logs("DoodleBI").get(0).startsWith("onCreate "));
        assertTrue(logs("Facebook").contains("activateApp com.Quaviro.MatchGame"));
        assertTrue(logs("Flurry").contains("build YOUR_FLURRY_API_KEY version 1.0 log false"));
        // A non-null interstitial manager shows DoodleAds was set up during setup(), before any
        // idling.
        assertNotNull(DoodleAds.getInterstitialManager());

        View overlay = activity.findViewById(R.id.fake_loading);
        // isShown is true only when the overlay and all its ancestors are visible and attached, so
        // the overlay starts out covering the game.
        assertTrue(overlay.isShown());
        // 320x470 screen: scale min(320/720, 470/1280) places the 601x428 logo
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) activity.findViewById(R.id.logo).getLayoutParams();
        // Height binds, since 470/1280 = 0.3671875 is below 320/720 = 0.444: the logo becomes
        // 220x157 after truncation, the left margin is (int)(160 - 110) = 50, centring it on the
        // width, and the top margin is (int)(153.484375 - 78.5) = 74, putting its centre at
        // 32.65625% of the height.
        float scale = 470f / 1280;
        assertEquals((int) (601 * scale), logo.width);
        assertEquals((int) (428 * scale), logo.height);
        assertEquals((int) (160 - logo.width * 0.5f), logo.leftMargin);
        assertEquals((int) (470 * 0.3265625f - logo.height * 0.5f), logo.topMargin);

        // idle(0) runs any work queued on the main looper before the visibility is read; GONE
        // means the overlay no longer takes up space either.
        activity.internalHideFakeLoading();
        TestSupport.idle(0);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void dailyBonusIsTakenOncePerDayAndSurvivesARestart() {
        MainActivity activity = launch().get();
        // A fresh player reads 0; taking the bonus sets the step already got to 0 and the count to
        // -1, meaning nothing more is due today.
        assertEquals(0, activity.internalGetBonusCount());
        activity.internalSetBonusCount();
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        assertEquals(-1, activity.internalGetBonusCount());
        // kept in seconds, so that a step of XDAY lasts a day
        long stored = activity.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE).getLong("BonusTime", 0);
        // The stored value must be within 60 of the current epoch seconds, the moment the bonus
        // was taken.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stored) < 60);
        // A second take on the same day changes nothing: the step stays 0.
        activity.internalSetBonusCount();
        assertEquals(0, activity.internalGetBonusAlreadyGet());

        // The new activity reads the same prefs file, so the bonus taken is not offered again
        // after a restart.
        MainActivity restarted = launch().get();
        assertEquals(0, restarted.internalGetBonusAlreadyGet());
        assertEquals(-1, restarted.internalGetBonusCount());
    }

    @Test
    public void bonusStepsOncePerDay() {
        launch();
        long day = 86400;
        assertEquals(-1, MainActivity.GetBonusCount(0));
        // Times here are epoch seconds passed straight in. Taking at 10 days + 5 s makes the next
        // step due at exactly 11*86400, only 86395 s later, and not one second before, so steps
        // follow whole-day boundaries of the seconds value rather than 24 hours after the take.
        MainActivity.SetBonusCount(10 * day + 5);
        assertEquals(0, MainActivity.GetBonusAlreadyGot());
        assertEquals(-1, MainActivity.GetBonusCount(11 * day - 1));
        assertEquals(1, MainActivity.GetBonusCount(11 * day));
        // Two takes on day 11: the first moves the step to 1, the second, 100 s later, is ignored.
        MainActivity.SetBonusCount(11 * day);
        MainActivity.SetBonusCount(11 * day + 100);
        assertEquals(1, MainActivity.GetBonusAlreadyGot());
        // however many days pass, the next bonus is one step on
        assertEquals(2, MainActivity.GetBonusCount(15 * day));
    }

    @Test
    public void adsFreeIsStored() {
        MainActivity activity = launch().get();
        // The flag goes to the com.Quaviro.MatchGame prefs file, a different file from
        // .dmgames_prefs, which holds the bonus time.
        activity.setAdsFree(true);
        assertTrue(activity.internalIsAdsFree());
        assertTrue(activity.getSharedPreferences("com.Quaviro.MatchGame", Context.MODE_PRIVATE).getBoolean("adsFree", false));
    }

    @Test
    public void vibrationsPlayTheirPatterns() {
        MainActivity activity = launch().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        long[] lengths = new long[3];
        Runnable[] calls = {activity::Vibrate, activity::VibrateMid, activity::VibrateBig};
        // The vibrator shadow keeps only the latest request, so each length is read right after
        // its own call: 20, 70 and 200 ms.
        for (int i = 0; i < 3; i++) {
            calls[i].run();
            TestSupport.idle(0);
            lengths[i] = shadowOf(vibrator).getMilliseconds();
        }
        assertEquals("[20, 70, 200]", Arrays.toString(lengths));
        // A pattern rather than one length: no wait, 20 ms on, 200 ms off, 15 ms on.
        activity.VibrateTwice();
        TestSupport.idle(0);
        assertEquals("[0, 20, 200, 15]", Arrays.toString(shadowOf(vibrator).getPattern()));
    }

    @Test
    public void toastsShowTheirTextAndIgnoreNull() {
        MainActivity activity = launch().get();
        // Three calls give two toasts: the null text is dropped, and the latest toast is the long
        // one sent before it.
        activity.showToastShort("short");
        activity.showToastLong("long");
        activity.showToastShort(null);
        TestSupport.idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("long", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingOpensTheStorePageOrSaysTheMarketDoesNotWork() {
        MainActivity activity = launch().get();
        activity.internalRating();
        TestSupport.idle(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.Quaviro.MatchGame", store.getDataString());

        // With checkActivities(true), starting an intent that no activity handles throws
        // ActivityNotFoundException, which internalRating answers with this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.internalRating();
        TestSupport.idle(0);
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLinkOrTheImage() throws Exception {
        MainActivity activity = launch().get();
        // An empty image path shares plain text quoting the game name, the score and a Play Store
        // link; the share goes through a chooser, so the intent to check is the one in its
        // EXTRA_INTENT.
        activity.shareImage("", "Look! ", 42);
        TestSupport.idle(0);
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        String message = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.startsWith("Look! \"Match Game\""));
        assertTrue(message.contains("score is 42,"));
        assertTrue(message.contains("https://play.google.com/store/apps/details?id=com.Quaviro.MatchGame&"));

        File image = File.createTempFile("share", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // An existing file is shared as image/png through a content URI, with read permission
        // granted to the receiving app.
        activity.shareImage(image.getPath(), "Look! ", 42);
        TestSupport.idle(0);
        Intent picture = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", picture.getType());
        assertTrue((picture.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the app picked in the chooser reads the image through the URI
        Uri stream = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void deviceQuestionsAreAnsweredFromTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 bytes is 3 GiB, and the expected 3072 shows getPhoneMemory reports available
        // memory in units of 1048576 bytes.
        memory.availMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = launch().get();
        assertEquals(3072, activity.getPhoneMemory());
        assertEquals(35, activity.getAPILevel());
        // Robolectric starts with a connected active network; setting it to null makes
        // CheckNetworkAccess false.
        assertTrue(activity.CheckNetworkAccess());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(activity.CheckNetworkAccess());
    }

    @Test
    public void analyticsReachTheirServices() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The Flurry session opens during launch and closes only once the activity is paused and
        // stopped.
        assertTrue(logs("Flurry").contains("onStartSession"));
        activity.flurryLogEvent("LevelStart");
        activity.flurryLogEventMap("Shop", "item", "coins");
        activity.AFADViewTrackEvent("MainMenu");
        assertTrue(logs("Flurry").contains("logEvent LevelStart"));
        assertTrue(logs("Flurry").contains("logEvent Shop {item=coins}"));
        // AppsFlyer gets the view name lower-cased as the event name and unchanged as af_content.
        assertTrue(logs("AppsFlyer").contains("logEvent mainmenu {af_content=MainMenu}"));
        controller.pause().stop();
        assertTrue(logs("Flurry").contains("onEndSession"));
    }

    @Test
    public void abGroupIsDrawnOnceForANewPlayerAndIsTwoForAnOldOne() {
        MainActivity activity = launch().get();
        SharedPreferences playerPrefs = activity.getSharedPreferences("com.Quaviro.MatchGame.v2.playerprefs", Context.MODE_PRIVATE);
        // A new player is given group 0 or 1, stored under CurrType_ABTest16040; GetFlurryTypeIsB
        // is true only for group 1.
        int group = playerPrefs.getInt("CurrType_ABTest16040", -1);
        assertTrue(group == 0 || group == 1);
        assertEquals(group == 1, activity.GetFlurryTypeIsB());
        // Five more launches neither draw again nor change the stored group.
        for (int i = 0; i < 5; i++) {
            assertEquals(group == 1, launch().get().GetFlurryTypeIsB());
        }
        assertEquals(group, playerPrefs.getInt("CurrType_ABTest16040", -1));

        // Clearing the file and setting Tutorial makes the next launch see a player with progress
        // but no group, who gets group 2; commit() writes at once, so that launch reads the new
        // values.
        playerPrefs.edit().clear().putInt("Tutorial", 1).commit();
        launch();
        assertEquals(2, playerPrefs.getInt("CurrType_ABTest16040", -1));
    }
}
