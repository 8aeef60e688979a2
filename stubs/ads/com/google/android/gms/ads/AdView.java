// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows and fetches no ad.
// The banner is a grey bar of the ad's size; each call is logged under the tag "AdsStandIn".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdsStandIn";
    private String adUnitId;
    private int height;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * No check that size and unit ID are set; the SDK throws.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.GRAY);
        Log.d(TAG, "banner loaded: " + adUnitId);
    }

    public void pause() {
        Log.d(TAG, "banner paused");
    }

    public void resume() {
        Log.d(TAG, "banner resumed");
    }

    public void destroy() {
        Log.d(TAG, "banner destroyed");
    }
}
