/*
 * Hosts the transfer screen. It places a TransferTabsFragment in a single frame, seeded with an
 * optional phone number from the intent. It also turns contact-picker results into sticky
 * OnContactPickedEvents for the fields form.
 */
package com.zalnovia.mkios.screens.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.RequestIds;
import com.zalnovia.mkios.domain.event.OnContactPickedEvent;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.AppTools;

import de.greenrobot.event.EventBus;

public class TransferActivity extends GeneralActivity {
    private static final String ARG_PHONE = "ARG_PHONE";

    @NonNull
    static public Intent makeIntent(@NonNull Context context, @Nullable String phone) {
        return new Intent(context, TransferActivity.class)
                .putExtra(ARG_PHONE, phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // Runs only on a fresh start. After recreation the fragment manager restores the tabs
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fmt_frame, TransferTabsFragment.getInstance(getIntent()
                            .getStringExtra(ARG_PHONE)))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked contact is posted as a sticky event, so a subscriber that registers after this
        // callback still receives it. TransferFieldsFragment removes the event once used. An empty
        // number posts nothing.
        if (requestCode == RequestIds.REQ_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            String phone = AppTools.getPickedContact(this, data);
            if (!TextUtils.isEmpty(phone))
                EventBus.getDefault().postSticky(new OnContactPickedEvent(requestCode, phone));
        } else {
            // Every other result, including a cancelled pick, goes to super so fragments get their
            // own results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
