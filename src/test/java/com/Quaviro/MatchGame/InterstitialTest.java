package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.idle;
import static com.Quaviro.MatchGame.TestSupport.launch;
import static com.Quaviro.MatchGame.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.InterstitialManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private static final String CLOSED = "Platform.InterstitialAdCallBack(1)";

    private static long closes() {
        return logs("Unity").stream().filter(CLOSED::equals).count();
    }

    @Test
    public void loadedInterstitialShowsTellsTheGameAndLoadsAgain() {
        MainActivity activity = launch().get();
        assertTrue(activity.internalShowInterstitialAdsReady());
        activity.internalShowAdsInterstitial();
        idle(0);
        assertEquals(1, closes());
        assertTrue(activity.internalShowInterstitialAdsReady());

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
        assertFalse(manager.show());
        manager.timeLastSuccess -= InterstitialManager.TIME_MIN_SHOW_INTERVAL;
        assertTrue(manager.show());
    }

    @Test
    public void showOnLoadedShowsTheNextLoadBeforeItsDeadlineUnlessCancelled() throws Exception {
        launch();
        InterstitialManager manager = DoodleAds.getInterstitialManager();
        manager.show();
        manager.showOnLoaded(60000);
        idle(0);
        assertEquals(2, closes());

        manager.timeLastSuccess = 0;
        manager.show();
        manager.showOnLoaded(60000);
        manager.cancelShowOnLoaded();
        idle(0);
        assertEquals(3, closes());

        manager.timeLastSuccess = 0;
        manager.show();
        manager.showOnLoaded(1);
        Thread.sleep(5);
        idle(0);
        assertEquals(4, closes());
        assertTrue(manager.hasAdsReady());
    }

    @Test
    public void whenEverySlotFailedTheManagerLoadsThemAgainAfterItsDelay() {
        MainActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        new InterstitialManager(TestSupport.listener(activity, new DAdsConfig[] {new DAdsConfig(AdsType.MAX, "")}, calls), null);
        idle(DoodleAds.TIME_INTERSTITIAL_DELAY);
        assertEquals("[onInterstitialAdLoadError[MAX, -1]]", calls.toString());
        idle(9999);
        assertEquals(1, calls.size());
        idle(1);
        assertEquals(2, calls.size());
        idle(20000);
        assertEquals(3, calls.size());
    }
}
