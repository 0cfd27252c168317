package com.zalnovia.mkios.screens.profile;

import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Screen with the user's saved USSD favorite commands (FavoriteCommandsFmt).
 */
public class FavoriteCommands extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        setTitle(R.string.profile_ussd_cmd_favorite);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fmt_frame, new FavoriteCommandsFmt())
                    .commit();
        }
    }
}
