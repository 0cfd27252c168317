package com.zalnovia.mkios.screens.topup.promocashback;

import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Screen with the cash-back history list (CashBackDetailListFmt).
 */
public class CashBackDetailsActivity extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fmt_frame, new CashBackDetailListFmt())
                    .commit();
        }
    }
}
