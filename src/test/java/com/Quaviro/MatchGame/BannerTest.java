/*
 * Runs the banners under Robolectric, first through MainActivity and then through a BannerManager
 * built directly on three Admob configs with a 30 second timer. idle advances the looper so the
 * delayed creation, the loads and the refreshes can run.
 */
package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.idle;
import static com.Quaviro.MatchGame.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerManager;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DoodleAds;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerShowsAtTheBottomUnlessAdsFreeAndHidesEitherWay() {
        MainActivity activity = launch().get();
        activity.internalShowAdsBanner();
        // Runs pending main-looper work before the banner is looked up.
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView && content.getChildAt(i).isShown()) banner = content.getChildAt(i);
        }
        // a 320 dp wide screen gets a 320x50 adaptive banner
        assertEquals(50, banner.getHeight());
        assertEquals(content.getWidth(), banner.getWidth());
        // Its bottom equals the content's height, so it sits on the bottom edge.
        assertEquals(content.getHeight(), banner.getBottom());
        assertTrue(DoodleAds.isBannerShowing(0));

        // With ads free, hiding still works, but a later show leaves no banner up.
        activity.setAdsFree(true);
        activity.internalHideAdsBanner();
        idle(0);
        assertFalse(banner.isShown());
        activity.internalShowAdsBanner();
        idle(0);
        assertFalse(DoodleAds.isBannerShowing());
    }

    private static BannerConfig banner(String id) {
        return new BannerConfig(AdsType.Admob, id, true, BannerSize.ADAPTIVE_BANNER_FULL, 30);
    }

    private static BannerManager manager(List<String> calls) {
        MainActivity activity = launch().get();
        // The test relies on the first slot never loading while the other two do.
        BannerConfig[] configs = {banner(""), banner("second"), banner("third")};
        BannerManager manager = new BannerManager(TestSupport.listener(activity, configs, calls));
        // Runs the delayed creation and the banners' first loads.
        idle(DoodleAds.TIME_BANNER_DELAY);
        return manager;
    }

    @Test
    public void aLaterBannerStandsInForOneNotLoadedAndShowFalseHidesIt() {
        BannerManager manager = manager(new ArrayList<>());
        assertFalse(manager.isBannerLoaded(0));
        // Slot 0 has no ad, so show(true) falls through to slot 1.
        manager.show(true);
        assertTrue(manager.isBannerShowing(1));
        manager.show(false);
        assertFalse(manager.isBannerShowing());

        manager.show(2, true);
        // Hiding a slot that is not showing changes nothing.
        manager.show(1, false);
        assertTrue(manager.isBannerShowing(2));
        manager.show(2, false);
        assertFalse(manager.isBannerShowing());
    }

    @Test
    public void theTimerReloadsTheShownBannerUntilPausedAndAgainOnResume() {
        List<String> calls = new ArrayList<>();
        BannerManager manager = manager(calls);
        List<View> loads = new ArrayList<>();
        // Records every load that reaches the loaded listener, refreshes included.
        manager.setBannerViewLoadedListener(loads::add);
        manager.show(true);
        // The config's 30 seconds become 30000 ms, so nothing reloads at 29999 and one reload
        // lands on the next millisecond.
        idle(29999);
        assertEquals(0, loads.size());
        idle(1);
        assertEquals(1, loads.size());
        manager.pauseBannerTimer();
        idle(120000);
        assertEquals(1, loads.size());
        // Resume waits a whole 30000 ms interval before the next reload.
        manager.resumeBannerTimer();
        idle(30000);
        assertEquals(2, loads.size());
        assertTrue(loads.get(1).isShown());
        // Creating the banners reported the height of 50 exactly once.
        assertEquals("[onAdaptiveBannerHeight[50]]", calls.toString());
    }
}
