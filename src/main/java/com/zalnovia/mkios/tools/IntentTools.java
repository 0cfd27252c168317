package com.zalnovia.mkios.tools;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Builds share intents.
 */
public class IntentTools {

    @Nullable
    public static Intent getShareFileIntent(@Nullable File fileToShare, @Nullable String fileType) {
        if (fileToShare != null && fileType!= null) {
            return new Intent(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setType(fileType)
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));

        }
        return null;
    }
}
