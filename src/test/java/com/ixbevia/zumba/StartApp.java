package com.ixbevia.zumba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Set;

import appdig.AppdigServer;

/**
 * Starts the app under Robolectric from MainActivity, with the publisher's server stand-in
 * serving stubs/www, and prints what comes up. The plain test run leaves it out: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts MainActivity and waits for its promo check to end. */
    public static ActivityController<MainActivity> startMainActivity() throws InterruptedException {
        // Snapshot of live threads, so threads started during setup can be told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // setup() runs create, start and resume, which is where MainActivity kicks off its work.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default "Thread-" name are joined; the tunnel threads
            // named "appdig-tunnel" and anything older are left alone.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                // At most 10 seconds per thread, so a stuck check cannot hang the test.
                thread.join(10000);
            }
        }
        // Runs the main-looper tasks queued meanwhile, so work a background thread handed back has
        // taken effect before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory of the test run.
        HttpServer server = AppdigServer.start(new File("stubs/www"));
        MainActivity main = startMainActivity().get();
        print("MainActivity's screen:", main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("Started: " + intent);
        if (intent != null) {
            // The same "digg" AppInfo extra and auto-close flag that BlackRecomendActivity
            // receives.
            AppInfo digg = (AppInfo) intent.getSerializableExtra("digg");
            System.out.println("  digg: " + digg.gamePackage + ", picture " + digg.gamePictureUrl
                    + ", isAutoClose " + intent.getBooleanExtra(BlackConst.IS_AUTO_CLOSE_KEY, false));
            print("BlackRecomendActivity's screen:",
                    Robolectric.buildActivity(BlackRecomendActivity.class, intent).setup().get());
        }
        System.out.println("What the ads were asked:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("AdsStandIn") || item.tag.equals("TAG")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        server.stop(0);
    }

    private static void print(String title, Activity activity) {
        System.out.println(title);
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints one line per view with its class, laid-out size and any text or loaded URL, then
     * recurses into children two spaces deeper, giving a depth-first tree.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight();
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            line += " loads " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
