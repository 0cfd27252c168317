/*
 * Returns a file in a ".temp" folder under the app's external files directory, creating the folder
 * and an empty file when they are missing. An existing file is reused as it is. Returns null when
 * external storage gives no directory, the folder cannot be made, or the file cannot be created.
 */
package com.zalnovia.mkios.tools;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileTools {

    private static final String LOG_TAG = FileTools.class.getName();

    @Nullable
    public static File getExternalTempFile(Context context, String fileName) {
        final File outputDir;
        File outputFile = context.getExternalFilesDir(null);
        if (outputFile == null) {
            outputDir = null;
        } else {
            outputDir = new File(outputFile, ".temp");
            if (outputDir.exists() || outputDir.mkdirs()) {
                outputFile = new File(outputDir, fileName);
                // If a directory sits at that path, createNewFile fails and the method returns
                // null.
                if (!outputFile.isFile() || !outputFile.exists()) {
                    try {
                        if (!outputFile.createNewFile()) {
                            throw new IOException("Could not create file: " + outputFile.toString());
                        }
                    } catch (IOException e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                        outputFile = null;
                    }
                }
            } else {
                Log.e(LOG_TAG, "The temporary directory is not created.");
                outputFile = null;
            }
        }

        return outputFile;
    }

}
