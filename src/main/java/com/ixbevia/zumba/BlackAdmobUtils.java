/*
 * Wraps the Google Mobile Ads SDK for one activity held in static fields. initAdmob must run
 * first: it starts the SDK, adds a full-width adaptive banner over the activity's content and
 * loads it, while stepSpotAd preloads an interstitial into a shared static slot. showInterstitial
 * shows whatever is loaded and at once starts the next load; the slot is cleared when an ad is
 * dismissed, fails to show or fails to load. The pause, resume and destroy hooks pass lifecycle
 * events on to the banner.
 */
package com.ixbevia.zumba;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

@SuppressWarnings("deprecation")
public class BlackAdmobUtils {

    private static final String TAG = "KingSagaAdmobUtils";
    public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADMOB_SPOT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	  private static Activity activity;
	  private static AdView adView;
	    private static boolean isInit = false;

	  private static InterstitialAd interstitialAd;
    private static RewardedAd rewardedAd;

	/**
	 * Any exception here is logged and swallowed, so isInit stays false and adView may stay null.
	 */
	public static void initAdmob(Activity activity) {
        try {
            // The completion listener does nothing, so the banner setup below goes ahead without
            // waiting for initialization to finish.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Must be set before loadBanner, because getAdSize reads this static field;
            // showInterstitial later shows ads on the same activity.
            BlackAdmobUtils.activity = activity;
            adView = new AdView(activity);
            adView.setAdUnitId(ADMOB_BANNER_ID);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // addContentView adds the banner as an extra layer on top of the existing content
            // rather than replacing it.
            activity.addContentView(adView, params);

            loadBanner();
            isInit = true;
        } catch(Exception e) {
            Log.e("ZumbaGameAdmobUtils", "Init Admob ERROR", e);
        }
	}

    private static void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * The adaptive banner API takes a width in density-independent units, so the pixel width is
     * divided by density and truncated: 1080 px at density 2.75 gives 392.7, cast to 392.
     */
    private static AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

    /**
     * The load is asynchronous; on success the callback overwrites the static slot, whatever ad it
     * held before.
     */
    public static void stepSpotAd(Activity activity){
            InterstitialAd.load(activity, ADMOB_SPOT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(final InterstitialAd interstitialAdLoad) {
                    interstitialAd = interstitialAdLoad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clears the slot only if it still holds this ad, so a newer ad loaded
                            // while this one was on screen is kept.
                            if (interstitialAd == interstitialAdLoad) {
                                interstitialAd = null;
                            }
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (interstitialAd == interstitialAdLoad) {
                                interstitialAd = null;
                            }
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG,loadAdError.getMessage());
                    // With the slot empty, showInterstitial skips showing until a later load
                    // succeeds.
                    interstitialAd = null;
                }
            });
    }
    /**
     * Calls made before any load finishes show nothing, but each call still starts a fresh load so
     * an ad can be ready next time.
     */
    public static void showInterstitial(){
        System.out.println("showSpot");
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        stepSpotAd(activity);
    }
    /**
     * The null checks in these three hooks cover calls made before initAdmob or after it failed
     * before creating the banner.
     */
    public static void onActivityPause() {
        if (adView != null) {
            adView.pause();
        }
    }
    public static void onActivityResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void onActivityDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

}
