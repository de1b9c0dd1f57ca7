/*
 * Robolectric tests of rewarded video through the DoodleAds managers and the AppLovin MAX classes.
 * launch() lets the manager create and load a MAX slot, and the game hears of it through lines
 * logged under the Unity tag. Showing runs display, reward, close and revenue on the main looper,
 * then the slot loads again. shownUnits builds a second VideoAdsManager over two MAX ad units,
 * with TestSupport's listener handing over the configs and noting every callback, to see which
 * unit each of three shows uses under a given strategy.
 */
package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.idle;
import static com.Quaviro.MatchGame.TestSupport.launch;
import static com.Quaviro.MatchGame.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.VideoAdsManager;
import com.doodlemobile.helper.VideoAdsMax;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    @Test
    public void videoAdIsReadyShowsRewardsAndLoadsAgain() {
        MainActivity activity = launch().get();
        // Exactly one ready callback after launch: the slot loaded once.
        assertEquals("[Platform.VideoAdsReadyCallBack(MAX)]", logs("Unity").toString());
        assertTrue(activity.internalIsVideoAdsReady());
        // idle(0) runs the posted show; the Flurry event names the network shown, and the closed
        // callback is followed by a new ready one as the slot loads again.
        activity.internalShowVideoAds();
        idle(0);
        assertTrue(logs("Flurry").contains("logEvent VideoAds {show=MAX}"));
        assertEquals("[Platform.VideoAdsReadyCallBack(MAX), Platform.VideoAdsClosedCallBack(MAX), "
                + "Platform.VideoAdsReadyCallBack(MAX)]", logs("Unity").toString());
        assertTrue(activity.internalIsVideoAdsReady());
    }

    @Test
    public void closingBeforeTheRewardTellsTheGameItWasSkipped() {
        MainActivity activity = launch().get();
        VideoAdsMax video = new VideoAdsMax();
        video.create(new DAdsConfig(AdsType.MAX, "video"), 0, activity, DoodleAds.getVideoAdsManager());
        idle(0);
        // show() posts the display and reward to the main looper; calling onAdHidden before idling
        // closes the ad with no reward given, which the game hears as a skip.
        video.show(null);
        video.onAdHidden(null);
        assertTrue(logs("Unity").contains("Platform.VideoAdsSkipCallBack(MAX)"));
    }

    private static String shownUnits(DoodleAds.VideoShowStrategy strategy) {
        MainActivity activity = launch().get();
        DoodleAds.setVideoShowStrategy(strategy);
        List<String> calls = new ArrayList<>();
        DAdsConfig[] configs = {new DAdsConfig(AdsType.MAX, "first"), new DAdsConfig(AdsType.MAX, "second")};
        VideoAdsManager manager = new VideoAdsManager(TestSupport.listener(activity, configs, calls), null);
        // Waiting TIME_VIDEOADS_DELAY lets the manager create both slots and finish their loads
        // before the first show.
        idle(DoodleAds.TIME_VIDEOADS_DELAY);
        StringBuilder units = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // calls is cleared so only this show's callbacks count; the ad unit is the fifth field
            // of its onVideoAdsEcpm call.
            calls.clear();
            manager.showVideoAds(null);
            idle(0);
            // onVideoAdsEcpm[MAX, 0.0, , USD, <ad unit>, AppLovin]
            for (String call : calls) if (call.startsWith("onVideoAdsEcpm")) units.append(call.split(", ")[4]).append(' ');
        }
        return units.toString().trim();
    }

    @Test
    public void firstFirstKeepsToTheFirstReadySlotWhereRoundRobinTakesTurns() {
        // FirstFirst takes the first slot every time, since it has loaded again by the next show;
        // RoundRobin takes turns, giving first, second, first.
        assertEquals("first first first", shownUnits(DoodleAds.VideoShowStrategy.FirstFirst));
        assertEquals("first second first", shownUnits(DoodleAds.VideoShowStrategy.RoundRobin));
    }
}
