/*
 * Checks the ad code through MainActivity under Robolectric: the banner lands on screen with a
 * height, showing an interstitial triggers a fresh load, and the banner's calls track the
 * activity's lifecycle. Results come from log lines, filtered by tag and message prefix.
 */
package com.ixbevia.zumba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appdig.AppdigServer;

@RunWith(RobolectricTestRunner.class)
public class BlackAdUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // an empty server: the promo check finds nothing
        server = AppdigServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, and start() points the shared tunnel at the
        // newest one.
        server.stop(0);
    }

    /**
     * Returns, in logging order, the messages under tag that begin with prefix; an empty prefix
     * keeps them all.
     */
    private static List<String> log(String tag, String prefix) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void startPutsTheBannerOnScreen() throws Exception {
        MainActivity main = StartApp.startMainActivity().get();
        View banner = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.getHeight() > 0);
    }

    @Test
    public void showSpotAdShowsTheLoadedAdAndLoadsTheNext() throws Exception {
        StartApp.startMainActivity();
        // Startup alone preloads exactly one interstitial.
        assertEquals(1, log("AdsStandIn", "interstitial loaded").size());
        BlackAdUtils.showSpotAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("The ad was shown."), log("TAG", ""));
        // One load at startup plus one after the show gives 2.
        assertEquals(2, log("AdsStandIn", "interstitial loaded").size());
    }

    @Test
    public void theBannerFollowsTheActivity() throws Exception {
        // setup() itself resumes, so the lines run loaded, resumed, paused, resumed, paused,
        // destroyed; stop() logs no banner line.
        StartApp.startMainActivity().pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("banner loaded: " + BlackAdmobUtils.ADMOB_BANNER_ID, "banner resumed", "banner paused", "banner resumed", "banner paused",
                "banner destroyed"), log("AdsStandIn", "banner "));
    }
}
