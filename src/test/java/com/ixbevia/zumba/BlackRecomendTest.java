/*
 * Drives the promo path: a JSON check file written into the served folder decides whether starting
 * MainActivity launches BlackRecomendActivity, and the tests then inspect that screen's picture,
 * download button and countdown. Further tests cover the helpers for the last display time, Wi-Fi
 * detection, version code and install channel. Each test gets a fresh temporary folder served by
 * AppdigServer, so no check file exists until startWith writes one.
 */
package com.ixbevia.zumba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import appdig.AppdigServer;

@RunWith(RobolectricTestRunner.class)
public class BlackRecomendTest {
    /**
     * Package and picture URL written into every check body and compared against in the
     * assertions.
     */
    private static final String GAME = "com.ixbevia.bubbles";
    private static final String PICTURE = "https://www.gamepublisher.example/appdig/bubbles.jpg";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = AppdigServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Only digg and diggTime vary; check("yes", 60000) gives {"digg":"yes","diggTime":60000,...}
     * with empty update fields and isForce "0".
     */
    private static String check(String digg, long diggTime) {
        return "{\"digg\":\"" + digg + "\",\"diggTime\":" + diggTime + ",\"gamePackage\":\"" + GAME
                + "\",\"gamePictureUrl\":\"" + PICTURE + "\",\"updateUrl\":\"\",\"updateDesc\":\"\",\"isForce\":\"0\"}";
    }

    /** Serves the body as the promo check, starts the app and returns the intent it started, if any. */
    private Intent startWith(String body) throws Exception {
        // AppdigServer maps the request path onto its root, so this file answers a request for
        // /appdig/ad_check_black-zuma.txt.
        File file = new File(folder.getRoot(), "appdig/ad_check_black-zuma.txt");
        file.getParentFile().mkdirs();
        // Files.write overwrites, so one test can serve several bodies in turn.
        Files.write(file.toPath(), body.getBytes("UTF-8"));
        // Each call starts a new MainActivity; getNextStartedActivity gives null when it started
        // nothing, which the negative cases rely on.
        return shadowOf(StartApp.startMainActivity().get()).getNextStartedActivity();
    }

    @Test
    public void theCheckStartsThePromoScreenForTheGame() throws Exception {
        // Taken before the start, so a stored display time at or after it must have been written
        // during this run.
        long before = System.currentTimeMillis();
        Intent intent = startWith(check("yes", 60000));
        assertEquals(BlackRecomendActivity.class.getName(), intent.getComponent().getClassName());
        // The promoted game travels as a serializable AppInfo under the "digg" extra.
        AppInfo game = (AppInfo) intent.getSerializableExtra("digg");
        assertEquals(GAME, game.gamePackage);
        assertEquals(PICTURE, game.gamePictureUrl);
        assertTrue(BlackRecomendUtils.getLastDispalyTime(context) >= before);
    }

    @Test
    public void nothingStartsWhenTheCheckSaysNo() throws Exception {
        // The first two cases: digg "no", and a body that is not the JSON object at all.
        assertNull(startWith(check("no", 60000)));
        assertNull(startWith("0"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = GAME;
        // With the promoted package installed, a "yes" check must still start nothing.
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertNull(startWith(check("yes", 60000)));
        // Removing it again leaves the display time as the only thing that can block the next
        // case.
        shadowOf(context.getPackageManager()).removePackage(GAME);
        // A display recorded 1000 ms ago, with diggTime still 60000, must also start nothing.
        BlackRecomendUtils.setLastDispalyTime(context, System.currentTimeMillis() - 1000);
        assertNull(startWith(check("yes", 60000)));
    }

    @Test
    public void thePromoScreenShowsTheGameOpensItsStorePageAndClosesItself() throws Exception {
        // Built from the very intent MainActivity started, so the screen gets the extras the app
        // produced.
        BlackRecomendActivity promo = Robolectric.buildActivity(BlackRecomendActivity.class,
                startWith(check("yes", 60000))).setup().get();
        // Expected layout under the content frame: the picture's WebView, a group holding the
        // download button, then the countdown text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PICTURE, shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());

        Button download = (Button) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        assertEquals("Free Download", download.getText().toString());
        download.performClick();
        // Robolectric by default records a started intent without resolving it, so the market:
        // link is what gets recorded here.
        assertEquals("market://details?id=" + GAME, shadowOf(promo).getNextStartedActivity().getDataString());
        // no app takes market: links
        String web = "https://play.google.com/store/apps/details?id=" + GAME;
        // With checkActivities(true) starting an intent that no activity resolves throws, and only
        // the web URL is registered, so the click is expected to fall back to the store's web
        // page.
        shadowOf(context).checkActivities(true);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        download.performClick();
        assertEquals(web, shadowOf(promo).getNextStartedActivity().getDataString());

        TextView countdown = (TextView) layout.getChildAt(2);
        // After 300 ms the countdown must read 5 with the screen still open; six seconds later it
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("5", countdown.getText().toString());
        assertFalse(promo.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(promo.isFinishing());
    }

    @Test
    public void theNetworkCountsOnlyWhenConnectedByWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(BlackRecomendUtils.isNetWorkAvailable(context));
        // A disconnected Wi-Fi network, and below a connected mobile one, must both give false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(BlackRecomendUtils.isNetWorkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(BlackRecomendUtils.isNetWorkAvailable(context));
    }

    @Test
    public void versionCodeAndInstallChannelComeFromTheManifest() {
        // 3 and "googleplay" are the values the test build's manifest is expected to carry.
        assertEquals(3, BlackRecomendUtils.getVersionCode(context));
        assertEquals("googleplay", BlackRecomendUtils.getInstallChannel(context));
    }
}
