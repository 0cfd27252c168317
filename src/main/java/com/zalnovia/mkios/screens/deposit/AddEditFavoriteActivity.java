/*
 * Hosts FavoriteActionFragment for the virtual account number passed in the launching intent, and
 * titles the screen with that number formatted. startActivity builds that intent. onCreate closes
 * the screen when the number is empty; otherwise it adds the fragment on first creation only.
 */
package com.zalnovia.mkios.screens.deposit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.AppTools;

public class AddEditFavoriteActivity extends GeneralActivity {
    private static final String ARG_VA_NUMBER = "ARG_VA_NUMBER";

    public static void startActivity(@NonNull Context context, @NonNull String vaNumber) {
        context.startActivity(new Intent(context, AddEditFavoriteActivity.class)
                .putExtra(ARG_VA_NUMBER, vaNumber));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        String vaNumber = getIntent().getStringExtra(ARG_VA_NUMBER);

        if (TextUtils.isEmpty(vaNumber)) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fmt_frame, FavoriteActionFragment.newInstance(vaNumber))
                    .commit();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.label_va_action);
            getSupportActionBar().setSubtitle(AppTools.formatVANumber(vaNumber, ""));
        }
    }
}
