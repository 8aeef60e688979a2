/*
 * Starts the ad helpers and the promo check on create and forwards pause, resume and destroy to
 * them, so the banner follows the activity.
 */
package com.ixbevia.zumba;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlackAdUtils.init(this, true);
        BlackRecomendAPI.startDiggApp(this);
    }

    @Override
    protected void onPause() {
        // The helpers hear of a pause before super.onPause() and of a resume only after
        // super.onResume().
        BlackAdmobUtils.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BlackAdmobUtils.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        BlackAdmobUtils.onActivityDestroy();
        BlackAdUtils.destroy();
        super.onDestroy();
    }
}
