/*
 * Full-screen promotion page for the AppInfo passed as the "digg" extra. It loads the app's
 * picture URL into a WebView that fills the screen, with a full-width "Free Download" button and a
 * red countdown label layered above it. Touching the page or pressing the button opens the app's
 * store page. A Handler counts the label down from 5 to 0, ticking about every 1.1 seconds after a
 * 0.3 second start, and closes the activity at zero.
 */
package com.ixbevia.zumba;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlackRecomendActivity extends Activity {
    private int recLen = 6;
    private TextView txtView;
    private AppInfo diggItem;
    /**
     * Each message with code 1 lowers recLen, shows it, and either schedules the next tick or, at
     * zero, hides the label and finishes; other codes are ignored. Trace: 6 becomes 5 at 300 ms,
     * then 4, 3, 2, 1 and 0 at 1100 ms steps, so the screen closes about 5.8 s after it opens.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    txtView.setText(recLen + "");
                    if (recLen > 0) {
                        Message m = handler.obtainMessage(1);
                        handler.sendMessageDelayed(m, 1100);
                    } else {
                        txtView.setVisibility(View.GONE);
                        finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
             .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Null if the extra is absent; initView then leaves the WebView empty.
        diggItem = (AppInfo) intent.getSerializableExtra("digg");
        initView();       
    }

    private void initView() {
        // An exception while building the views is printed and swallowed; if it comes before the
        // final step, the countdown never starts and the screen stays open.
        try {
        
        // Layers stack in the order added, back to front: WebView, button row, countdown label.
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(layoutParams);
        addContentView(layout, layoutParams);
        LayoutParams webParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        WebView webview = new WebView(this);
        
        WebSettings webSet = webview.getSettings();
        // Wide viewport together with overview mode zooms the page out to fit its content to the
        // screen width.
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        
        webview.setLayoutParams(webParams);
        layout.addView(webview);
        if (diggItem != null
            && diggItem.gamePictureUrl != null
            && !diggItem.gamePictureUrl.equals("")) {
            webview.loadUrl(diggItem.gamePictureUrl);
        }
        webview.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                goToGooglePlay();
            }            
        });
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearParams);
        layout.addView(linearLayout);
        Button btnView = new Button(this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // With FILL_PARENT width and weight 1, the button takes the whole row.
        btnParams.weight =1.0f;
        btnView.setLayoutParams(btnParams);
        btnView.setText("Free Download");
        btnView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                goToGooglePlay();
            }
            
        });
        linearLayout.addView(btnView);
        txtView = new TextView(this);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are given in raw pixels, so the label's offset changes with screen density.
        txtParams.setMargins(16, 6, 0, 0);
        txtView.setLayoutParams(txtParams);
        // The single-argument setTextSize uses scaled pixels.
        txtView.setTextSize(25);
        txtView.setTextColor(Color.RED);
        txtView.setGravity(Gravity.CENTER);
        layout.addView(txtView);
        // Opens the store on every finger lift, including the end of a scroll; returning false
        // leaves the touch unconsumed so the WebView still handles it.
        webview.setOnTouchListener(new OnTouchListener() {          
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    goToGooglePlay();
                }
                return false;
            }
        });
        // start the auto-close countdown
        Message m = handler.obtainMessage(1);
        // The 300 ms delay makes the first tick, 6 to 5, appear shortly after the page is built.
        handler.sendMessageDelayed(m, 300);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void initTimerTextView() {
        Message m = handler.obtainMessage(1);
        handler.sendMessageDelayed(m, 300);
    }

    /**
     * The market: scheme is tried first for an installed store app; if no activity can handle it,
     * startActivity throws ActivityNotFoundException and the https store page opens instead.
     */
    private void goToGooglePlay() {
        String pkgName = diggItem.gamePackage;
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
            "https://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

}
