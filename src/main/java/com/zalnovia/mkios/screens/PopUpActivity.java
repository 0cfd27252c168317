package com.zalnovia.mkios.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

/**
 * Popup about new messages (the popup notification style). "Open" shows the messages in
 * MainTabsActivity, passing on the extras "openMessage" or "openTabByCategory".
 */
public class PopUpActivity extends Activity implements View.OnClickListener {
    /**
     * Key of the message text shown in the popup. It is removed before the remaining extras go on
     * to MainTabsActivity.
     */
    public static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        findViewById(R.id.b_open).setOnClickListener(this);
        findViewById(R.id.b_close).setOnClickListener(this);
        showMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Started single top: a newer news popup replaces the shown one.
        super.onNewIntent(intent);
        // setIntent comes first, so showMessage and a later Open tap both read the newer intent's
        // extras.
        setIntent(intent);
        showMessage();
    }

    private void showMessage() {
        ((TextView) findViewById(R.id.popup_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b_open) {
            // With clear top plus single top, a MainTabsActivity already in the task is brought
            // forward and given the extras through onNewIntent rather than started again.
            Intent intent = new Intent(this, MainTabsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            // Drops the popup text so that MainTabsActivity gets only extras such as openMessage
            // or openTabByCategory.
            intent.removeExtra(EXTRA_MESSAGE);
            startActivity(intent);
        }
        // Both buttons close the popup; Close does nothing else.
        finish();
    }
}
