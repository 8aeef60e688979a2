/*
 * Thin entry point for ads: init keeps the activity and hands it to the AdMob helper, which adds a
 * banner and preloads an interstitial, and showSpotAd shows that interstitial.
 */
package com.ixbevia.zumba;

import android.app.Activity;

/**
 * AD utils
 */
public class BlackAdUtils {
	
	private static Activity activity;
    
	private static final String SERVER_URL_ADSRATIO = "http://www.gamepublisher.example/appdig/adskingpuzzle-ratio.txt";

	private static int adsRatio = 10;



	public static void init(Activity activity, boolean isAdsDigg) {
		BlackAdUtils.activity = activity;
		BlackAdmobUtils.initAdmob(activity);
		BlackAdmobUtils.stepSpotAd(activity);
	}
	public static void showSpotAd() {
		BlackAdmobUtils.showInterstitial();
	}

	public static void destroy() {
	}

}
