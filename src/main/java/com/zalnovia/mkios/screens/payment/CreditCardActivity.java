/*
 * Runs a deposit payment inside a WebView and hands the deposit back as the activity result.
 * onCreate reads the deposit from the launching intent and finishes at once if it is absent;
 * otherwise it builds a URL from the deposit's kind and loads it. A private WebView client takes
 * every navigation. The first URL off the kind's home host saves the deposit to the local
 * database. A URL on the kind's return address ends the screen with RESULT_OK. Back does the same
 * while the database reports the payment as pending.
 */
package com.zalnovia.mkios.screens.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;

public class CreditCardActivity extends Activity {

    /**
     * One key serves both the launching intent and the result intent, so getDepositData reads
     * either one.
     */
    private static final String CREDIT_CARD_DEPOSIT_DATA = "CREDIT_CARD_DEPOSIT_DATA";
    /** The portal, or the server that the system property mkios.server.url names. */
    private static final String PORTAL = System.getProperty("mkios.server.url", "https://portal.example");
    /**
     * Built once at class load from PORTAL; the single %s takes the deposit's payment id.
     */
    private static final String E_CASH_PAYMENT_URL = PORTAL + "/web/ecash.asp?id=%s";

    private String LOG_TAG = CreditCardActivity.class.getName();

    @NonNull
    private DepositJSONElement mDepositData;

    private View progress;

    @NonNull
    public static Intent createIntent(@NonNull Context context,
                                      @NonNull DepositJSONElement depositData) {
        return new Intent(context, CreditCardActivity.class)
                .putExtra(CREDIT_CARD_DEPOSIT_DATA, depositData);
    }

    @Nullable
    public static DepositJSONElement getDepositData(@Nullable Intent intent) {
        return intent == null
                ? null
                : (DepositJSONElement) intent.getSerializableExtra(CREDIT_CARD_DEPOSIT_DATA);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_webview);
        progress = findViewById(R.id.loading_layout);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new CreditCardWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, and the loading overlay hides only above 65: at 65
                // it still shows, at 66 it hides.
                if (newProgress > 65) {
                    progress.setVisibility(View.INVISIBLE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A missing extra gives null here, and the branch below then finishes before any URL is
        // built.
        mDepositData = (DepositJSONElement) getIntent().getSerializableExtra(CREDIT_CARD_DEPOSIT_DATA);

        if(mDepositData == null) {
            Log.d(LOG_TAG, "has no extras. finish");
            finish();
        } else {
            String url = getPaymentUrl(mDepositData);
            Log.d(LOG_TAG, "opening url: " + url);
            webView.loadUrl(url);
        }
    }

    @NonNull
    private String getPaymentUrl(@NonNull DepositJSONElement depositData) {
        String url;
        // Kind 3 fills the payment id and then the amount into positional slots, on a host read
        // from the same system property but with its own default; kind 4 uses E_CASH_PAYMENT_URL.
        if (depositData.getKind().intValue() == 3) {
            url = String.format(System.getProperty("mkios.server.url", "https://selaluada.com") + "/deal/payment_mkios.php?pref=scr&transaction_id=%1$s&amount=%2$s",
                    depositData.getPaymentId(),
                    String.valueOf(depositData.getAmount()));
        } else if (depositData.getKind().intValue() == 4) {
            url = String.format(E_CASH_PAYMENT_URL, depositData.getPaymentId());
        } else {
            // Any other kind throws out of onCreate, so the WebView client only ever runs for
            // kinds 3 and 4.
            throw new IllegalArgumentException("Unsupported deposit data kind for prepare payment URL. "
                    + "Kind " + depositData.getKind());
        }
        return url;
    }

    private class CreditCardWebViewClient extends WebViewClient {

        /**
         * Set after the first save, so the deposit is written at most once per client; onCreate
         * creates one client each time it runs.
         */
        boolean transactionHasSaved;

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true for every URL keeps the WebView from following links itself, so an
            // empty URL is simply dropped.
            if (!TextUtils.isEmpty(url)) {
                if(!transactionHasSaved && couldStartTransaction(url)) {
                    onStartTransaction();
                    transactionHasSaved = true;
                }
                // A prefix match, so a return URL with a query string still ends the screen; any
                // other URL is loaded into the same view.
                if (url.startsWith(getRedirectUrl())) {
                    onRedirectToResultPage();
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        private boolean couldStartTransaction(@NonNull String url) {
            // && binds tighter than ||, so this reads (kind 3 and the URL lacks the kind-3 host)
            // or (kind 4 and the URL lacks PORTAL); a kind-4 deposit moving to any URL without
            // PORTAL counts as started.
            return mDepositData.getKind().intValue() == 3
                    && !url.contains("selaluada.com")
                    || mDepositData.getKind().intValue() == 4
                    && !url.contains(PORTAL);
        }

        private String getRedirectUrl() {
            String url;
            if(mDepositData.getKind().intValue() == 3) {
                url = PORTAL + "/web/megaresultmkios.asp";
            } else if(mDepositData.getKind().intValue() == 4) {
                url = PORTAL + "/web/ecashreturn.asp";
            } else {
                throw new IllegalArgumentException("Unsupported kind type " + mDepositData.getKind());
            }
            return url;
        }
    }

    private void onStartTransaction() {
        try {
            DepositDBFacade db = new DepositDBFacade();
            // A null id, or no stored row for that id, means a new record; otherwise the stored
            // row is updated from the current fields.
            if(mDepositData.getId() == null || db.getSingleRecord(mDepositData.getId()) == null) {
                db.insertObject(mDepositData);
            } else {
                db.updateObject(mDepositData);
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void onBackPressed() {
        DepositDBFacade db = new DepositDBFacade();
        // A payment that is still pending is returned to the caller as a result rather than left
        // by a plain back.
        boolean isPending = db.isPending(mDepositData.getPaymentId());
        if (isPending) {
            onRedirectToResultPage();
        } else {
            super.onBackPressed();
        }
    }

    private void onRedirectToResultPage() {
        setResult(RESULT_OK, new Intent().putExtra(CREDIT_CARD_DEPOSIT_DATA, mDepositData));
        finish();
    }
}
