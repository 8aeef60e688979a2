/*
 * Static helpers built on platform services: network and install checks, plus getters and setters
 * for values kept in the private "digg.preferences" SharedPreferences file. BlackRecomendAPI uses
 * that file to remember when the promotion was last shown. Each setter uses commit, so it writes
 * at once and returns whether the write succeeded. The version code and install channel lookups
 * read this app's own package data.
 */
package com.ixbevia.zumba;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BlackRecomendUtils {
    private static final String DIGG_PREFERENCES = "digg.preferences";

    /**
     * True only when an active network exists and it is Wi-Fi; no active network gives false.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * Wi-Fi is checked first, so mobile data counts as unavailable; after that, the active network
     * must also be available and connected.
     */
    public static boolean isNetWorkAvailable(Context context) {

        if (!isWifi(context)) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected())
                return true;
        }
        return false;

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that case
     * is printed and reported as false.
     */
    public static boolean isInstalled(Context context, String packageName) {

        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    /**
     * setting UUID.
     * 
     * @param context
     * @param uuid
     * @return if saved
     */
    public static boolean setUUID(Context context, String uuid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString("uuid", uuid).commit();
    }

    /**
     * get the UUID.
     * 
     * @param context
     * @return UUID;
     */
    public static String getUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string when no UUID has been saved.
        return sharedPreferences.getString("uuid", "");
    }

    public static boolean setLastDispalyTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        // The time is stored as the caller passes it; BlackRecomendAPI passes
        // System.currentTimeMillis().
        return sharedPreferences.edit().putLong("last_dig_time", time).commit();
    }

    public static long getLastDispalyTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        // -1 means never shown, so now minus this value is larger than any real gap.
        return sharedPreferences.getLong("last_dig_time", -1);
    }

    public static boolean setLastDiggURL(Context context, String diggUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString("last_dig_url", diggUrl)
                .commit();
    }

    public static String getLastDiggURL(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string when no URL has been saved.
        return sharedPreferences.getString("last_dig_url", "");
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package should succeed; 0 is returned only if it fails.
            return 0;
        }
    }
    
    public static String  getInstallChannel(Context context) {
        // Kept only if the lookup below throws before a value is read, for example when the
        // manifest has no metadata at all.
        String channel = "qq";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("InstallChannel");
            if(channel == null) {              
                // A string value is used as is; otherwise the value is read as an integer and
                // turned into text, and a missing key gives "0".
                channel = "" + appInfo.metaData.getInt("InstallChannel");
            }
        } catch (Exception e) {
         e.printStackTrace();
        }
        return channel;
    }

}
