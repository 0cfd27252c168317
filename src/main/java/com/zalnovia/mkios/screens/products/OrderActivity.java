package com.zalnovia.mkios.screens.products;

import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Check-out screen hosting the order details; it ends with RESULT_OK once an order is placed. Card
 * payment results reach the fragment through the default onActivityResult.
 */
public class OrderActivity extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fmt_frame, new OrderDetailsFragment()).commit();
        }
    }
}
