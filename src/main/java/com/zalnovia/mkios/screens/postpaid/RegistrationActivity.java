package com.zalnovia.mkios.screens.postpaid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Hosts the Telkomsel SIM registration form: type 0 is prepaid, 1 is postpaid. The form sets the
 * title itself.
 */
public class RegistrationActivity extends GeneralActivity {
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final int TYPE_POSTPAID = 1;

    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, RegistrationActivity.class).putExtra(ARG_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        // After recreation the fragment manager restores the form itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fmt_frame, getIntent().getIntExtra(ARG_TYPE, 0) == TYPE_POSTPAID
                            ? new PostpaidRegistrationFmt() : new PrepaidRegistrationFmt())
                    .commit();
        }
    }
}
