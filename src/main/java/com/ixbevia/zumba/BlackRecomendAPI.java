/*
 * Decides whether to launch the promotion screen. startDiggApp stores the context and fetches a
 * JSON config on a background thread into the static diggAppItem; if that config says "yes" and
 * names a package that is not installed, it posts a message to a Handler. The Handler's
 * showDiggActivity checks the install state again, plus the time since the last display, before
 * starting BlackRecomendActivity with the config. The display time is saved in preferences, so the
 * gap between displays holds across restarts.
 */
package com.ixbevia.zumba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * To digg the games
 */
public class BlackRecomendAPI implements BlackConst {
    public static final boolean DEBUG_IN_LOCAL = false;
    public static final boolean DEBUG = false;
    public static final String TAG = "MarblePuzzleDiggAPI";
    public static final int UPDATE_MESSAGE = 0;
    public static final int DIGG_MESSAGE = 1;
    public static final String URL_DIGG = "https://www.gamepublisher.example/appdig/ad_check_black-zuma.txt";
    public static Context mContext;
    public static AppInfo diggAppItem;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * the check runs there, not on the download thread; any message, whatever its code, triggers
     * it.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            showDiggActivity();
        }
    };
    private static void showDiggActivity() {
        if (mContext == null || diggAppItem == null) {
            return;
        }
        String diggPkg = diggAppItem.gamePackage;
        long nowTime = System.currentTimeMillis();
        boolean installed = false;
        if(diggPkg != null && !diggPkg.equals("")) {
            installed = BlackRecomendUtils.isInstalled(mContext, diggPkg);
        }
        long lastTime = BlackRecomendUtils.getLastDispalyTime(mContext);
        // diggTime is the minimum gap in milliseconds. getLastDispalyTime returns -1 when nothing
        // was saved, so the first check nearly always passes; after a display at time t with
        // diggTime 14,400,000, the screen can return only after t + 14,400,000.
        boolean isValid = (nowTime - lastTime) > diggAppItem.diggTime;
        
        if (!installed && isValid) {
            // Saved before the activity starts, so further messages within the gap are rejected.
            BlackRecomendUtils.setLastDispalyTime(mContext, nowTime);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("digg", diggAppItem);
            intent.putExtras(bundle);
            // NEW_TASK is required because mContext need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, BlackRecomendActivity.class);
            intent.putExtra(IS_AUTO_CLOSE_KEY, true);
            mContext.startActivity(intent);
        }
    }



    private static void showUpdateActivity() {
    }

    private static Runnable downloadRun = new Runnable() {
        public void run() {
            try {
                String content = Utils.getURLContent(URL_DIGG);
                // A blank body or "0" means no promotion; diggAppItem keeps whatever it held
                // before.
                if (content == null || content.trim().equals("") || content.trim().equals("0")) {
                    return;
                }
                // Every key read below must be present; a missing one throws JSONException, which
                // the catch prints, so no message is sent.
                JSONObject result = new JSONObject(content);
                diggAppItem = new AppInfo();
                diggAppItem.digg = result.getString("digg");
                diggAppItem.diggTime = result.getLong("diggTime");
                diggAppItem.gamePackage = result.getString("gamePackage");
                diggAppItem.gamePictureUrl = result.getString("gamePictureUrl");
                
                diggAppItem.updateUrl = result.getString("updateUrl");
                diggAppItem.updateDesc = result.getString("updateDesc");
                // isForce is true only for the exact string "1".
                diggAppItem.isForce = result.getString("isForce").equals("1");

                if (diggAppItem.digg == null || diggAppItem.digg.equals("no")) {
                    return;
                }
                // Only the exact value "yes" with a non-empty package posts the message; any other
                // digg value ends the run here without showing anything.
                if (diggAppItem.gamePackage != null 
                        && !diggAppItem.gamePackage.equals("")
                        && diggAppItem.digg != null 
                        && diggAppItem.digg.equals("yes")) {
                    if (!BlackRecomendUtils.isInstalled(mContext, diggAppItem.gamePackage)) {
                        mHandler.sendEmptyMessage(DIGG_MESSAGE);
                    }
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };

    /**
     * Each call starts a new fetch thread; the context is kept in a static field for the later
     * Handler step.
     */
    public static void startDiggApp(Context context) {
        mContext = context;
        Thread thread = new Thread(downloadRun);
        thread.start();
    }
}
