package com.zalnovia.mkios.screens.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.OnKeyListener;

/**
 * Screen that shows a web page in a fragment. The fragment class (WebViewFragment by default) is
 * created from the launch intent, whose extras become its arguments.
 */
public class WebViewActivity extends GeneralActivity {
    /** Address of the page to open */
    public static final String URL_TO_OPEN = "URL_TO_OPEN";
    /** Name of the fragment class that shows the page */
    public static final String FMT_CLASS_NAME = "FMT_CLASS_NAME";
    /** True when the page is posted the user's login and signature (admin web items) */
    public static final String WITH_LOGIN = "WITH_LOGIN";

    public static void startActivity(@NonNull Context context, @NonNull String url) {
        startActivity(context, url, false);
    }

    public static void startActivity(@NonNull Context context, @NonNull String url, boolean withLogin) {
        startActivity(context, url, withLogin, WebViewFragment.class);
    }

    public static void startActivity(@NonNull Context context, @NonNull String url, boolean withLogin,
                                     @NonNull Class<? extends Fragment> fmtClass) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(URL_TO_OPEN, url)
                .putExtra(WITH_LOGIN, withLogin)
                .putExtra(FMT_CLASS_NAME, fmtClass.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            String className = getIntent().getStringExtra(FMT_CLASS_NAME);
            if (TextUtils.isEmpty(className)) {
                className = WebViewFragment.class.getName();
            }
            Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fmt_frame, Fragment.instantiate(this, className, args))
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first (back goes back in the page history); null means it
        // did not handle it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fmt_frame);
        Boolean result = null;
        if (fragment instanceof OnKeyListener) {
            result = ((OnKeyListener) fragment).onKeyDown(keyCode, event);
        }
        return result != null ? result : super.onKeyDown(keyCode, event);
    }
}
