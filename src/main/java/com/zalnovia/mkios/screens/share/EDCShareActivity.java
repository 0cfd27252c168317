/*
 * Lists the apps that accept a JPEG share and sends the chosen one the picture at getShareFile's
 * path, then closes the screen.
 */
package com.zalnovia.mkios.screens.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.FileTools;
import com.zalnovia.mkios.tools.IntentTools;

import java.io.File;

public class EDCShareActivity extends ShareActivity {

    /**
     * Resolves the fixed name edc_share.jpg through FileTools, so each call names the same file.
     */
    public static File getShareFile(@NonNull Context context) {
        return FileTools.getExternalTempFile(context, "edc_share.jpg");
    }

    /** Lists the apps that take the JPEG picture that onItemSelected sends. */
    @Override
    protected Intent getShareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg");
    }

    @Override
    protected void onItemSelected(@NonNull ComponentName componentName) {
        // If the intent is null, nothing is launched and the screen stays open. Otherwise the
        // chosen app is targeted and the activity finishes, which the base class does not do.
        Intent intent = IntentTools.getShareFileIntent(getShareFile(this), "image/jpeg");
        if (intent != null) {
            startActivity(intent.setComponent(componentName));
            finish();
        }
    }

    @Override
    protected String getLabelMessage() {
        return getString(R.string.share_edc_label);
    }

}
