package com.zalnovia.mkios.screens.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnovia.mkios.screens.web.WebViewActivity;

/**
 * Ads browser activity
 */
public class ADsActivity extends WebViewActivity implements Runnable {
    /* Time that advertisement will be shown in browser */
    private static final int SHOW_ADS_TIME = 20000;

    /**
     * Start this activity with specified ads url
     *
     * @param context Context to start activity from
     * @param adsUrl  Ads URL
     */
    public static void startActivity(final Context context, final String adsUrl) {
        context.startActivity(new Intent(context, ADsActivity.class)
                .putExtra("URL_TO_OPEN", adsUrl)
                .putExtra("FMT_CLASS_NAME", ADsWebFragment.class.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delayed finish is posted once per onCreate, so a recreated activity restarts the
        // full 20 second window.
        new Handler().postDelayed(this, SHOW_ADS_TIME);
    }

    @Override
    public void run() {
        // Close activity
        finish();
    }
}
