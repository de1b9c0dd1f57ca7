/*
 * Exercises interstitials under Robolectric, both through MainActivity and DoodleAds and on
 * InterstitialManager instances built on small config arrays. The game's close callback is counted
 * from the Unity log, and listener calls from the list that TestSupport's listener records. idle
 * advances the looper so loads, deferred shows and delayed creation can run.
 */
package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.idle;
import static com.Quaviro.MatchGame.TestSupport.launch;
import static com.Quaviro.MatchGame.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.InterstitialManager;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private static final String CLOSED = "Platform.InterstitialAdCallBack(1)";

    private static long closes() {
        // Counts only exact matches of the close callback in the Unity log.
        return logs("Unity").stream().filter(CLOSED::equals).count();
    }

    @Test
    public void loadedInterstitialShowsTellsTheGameAndLoadsAgain() {
        MainActivity activity = launch().get();
        assertTrue(activity.internalShowInterstitialAdsReady());
        activity.internalShowAdsInterstitial();
        idle(0);
        // The show led to one close reported to the game, and an ad is ready again afterwards.
        assertEquals(1, closes());
        assertTrue(activity.internalShowInterstitialAdsReady());

        // Ads-free mode reports no interstitial ready and drops the show, though the manager
        // itself still holds a ready ad.
        activity.setAdsFree(true);
        assertFalse(activity.internalShowInterstitialAdsReady());
        activity.internalShowAdsInterstitial();
        idle(1000);
        assertEquals(1, closes());
        assertTrue(DoodleAds.hasInterstitialAdsReady());
    }

    @Test
    public void aSecondShowWaitsForTheMinimumInterval() throws Exception {
        launch();
        InterstitialManager manager = DoodleAds.getInterstitialManager();
        assertTrue(manager.show());
        idle(0);
        assertTrue(manager.hasAdsReady());
        // the interval counts only once the last show lies in the past
        Thread.sleep(2);
        // A show right after another fails until timeLastSuccess is moved back by
        // TIME_MIN_SHOW_INTERVAL.
        assertFalse(manager.show());
        manager.timeLastSuccess -= InterstitialManager.TIME_MIN_SHOW_INTERVAL;
        assertTrue(manager.show());
    }

    @Test
    public void showOnLoadedShowsTheNextLoadBeforeItsDeadlineUnlessCancelled() throws Exception {
        launch();
        InterstitialManager manager = DoodleAds.getInterstitialManager();
        manager.show();
        // Asks for the next loaded ad to show within 60000 ms; the reload after the first show
        // meets that, so there are two closes.
        manager.showOnLoaded(60000);
        idle(0);
        assertEquals(2, closes());

        // Zero puts the last success far in the past, lifting the interval.
        manager.timeLastSuccess = 0;
        manager.show();
        manager.showOnLoaded(60000);
        // Cancelled before the reload lands, so only the direct show closes, making three in all.
        manager.cancelShowOnLoaded();
        idle(0);
        assertEquals(3, closes());

        manager.timeLastSuccess = 0;
        manager.show();
        manager.showOnLoaded(1);
        // Sleeping past the 1 ms deadline means the reload arrives too late to be shown, giving
        // four closes with an ad left ready.
        Thread.sleep(5);
        idle(0);
        assertEquals(4, closes());
        assertTrue(manager.hasAdsReady());
    }

    @Test
    public void whenEverySlotFailedTheManagerLoadsThemAgainAfterItsDelay() {
        MainActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        // A null BI listener is accepted.
        new InterstitialManager(TestSupport.listener(activity, new DAdsConfig[] {new DAdsConfig(AdsType.MAX, "")}, calls), null);
        idle(DoodleAds.TIME_INTERSTITIAL_DELAY);
        // The single slot is expected to fail, reported with code -1.
        assertEquals("[onInterstitialAdLoadError[MAX, -1]]", calls.toString());
        // The retry comes 10000 ms after the failure and not a millisecond sooner, and the next
        // 20000 ms bring exactly one more.
        idle(9999);
        assertEquals(1, calls.size());
        idle(1);
        assertEquals(2, calls.size());
        idle(20000);
        assertEquals(3, calls.size());
    }

    private static InterstitialManager manager(MainActivity activity, DAdsConfig[] configs, List<String> calls) {
        InterstitialManager manager = new InterstitialManager(TestSupport.listener(activity, configs, calls), null);
        idle(DoodleAds.TIME_INTERSTITIAL_DELAY);
        return manager;
    }

    @Test
    public void emptySlotsStopNeitherAShowNorADeferredOne() {
        List<String> calls = new ArrayList<>();
        // A null config, a null id and a real one: the test expects the first two to block neither
        // the direct show nor the deferred one.
        DAdsConfig[] configs = {null, new DAdsConfig(AdsType.MAX, null), new DAdsConfig(AdsType.MAX, "unit")};
        InterstitialManager manager = manager(launch().get(), configs, calls);
        assertTrue(manager.hasAdsReady());
        assertTrue(manager.show());
        manager.showOnLoaded(60000);
        idle(0);
        assertEquals(2, calls.stream().filter("onInterstitialAdClosed"::equals).count());
    }

    @Test
    public void adsWithAShowFlagTakeTurns() {
        List<String> calls = new ArrayList<>();
        DAdsConfig[] configs = {new DAdsConfig(AdsType.MAX, "first"), new DAdsConfig(AdsType.MAX, "second")};
        // showFlag values 0 and 1 put the two ads in alternating rounds.
        configs[0].showFlag = 0;
        configs[1].showFlag = 1;
        InterstitialManager manager = manager(launch().get(), configs, calls);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Cleared each round so the minimum interval never blocks these shows.
            manager.timeLastSuccess = 0;
            assertTrue(manager.show());
            idle(0);
            // Takes the fifth comma-separated field of the latest onInterstitialAdEcpm call, which
            // is expected to name the shown ad's unit.
            shown.add(calls.stream().filter(c -> c.startsWith("onInterstitialAdEcpm")).reduce((a, b) -> b).get().split(", ")[4]);
        }
        assertEquals("[first, second, first]", shown.toString());
    }

    @Test
    public void admobAndFacebookShowsShowOneAdAndOutliveTheHelper() {
        ActivityController<MainActivity> controller = launch();
        List<String> calls = new ArrayList<>();
        DAdsConfig[] configs = new DAdsConfig[6];
        // Three Admob slots, then three Facebook ones.
        for (int i = 0; i < 6; i++) configs[i] = new DAdsConfig(i < 3 ? AdsType.Admob : AdsType.Facebook, "unit" + i);
        InterstitialManager manager = manager(controller.get(), configs, calls);
        manager.showAdmob(1);
        manager.showFacebook(1);
        // Each call showed one ad and reported it once.
        assertEquals("[onInterstitialAdShowed[Admob], onInterstitialAdShowed[Facebook]]", calls.toString());

        // shows posted before the activity goes find no helper, and drop
        DoodleAds.showAdmobInterstitial(0);
        DoodleAds.showFacebookInterstitial(0);
        // Passes if running the posted shows after destroy throws nothing.
        controller.pause().stop().destroy();
        idle(0);
    }

    @Test
    public void callsBeforeTheDelayedCreationAreKept() {
        TestSupport.start();
        // Asked for before the delayed creation, yet one close still follows within 1000 ms.
        DoodleAds.showInterstitialOnLoaded(60000);
        idle(1000);
        assertEquals(1, closes());

        ActivityController<MainActivity> controller = TestSupport.start();
        idle(DoodleAds.TIME_BANNER_DELAY);
        // Destroyed after creation has run, so no AdView may remain in the content.
        controller.pause().stop().destroy();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof AdView);
        }
    }
}
