package com.zalnovia.mkios.screens.postpaid;

import android.content.Context;
import android.util.Log;

import com.zalnovia.mkios.tools.MkiosLoader;
import com.zalnovia.mkios.tools.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the Tesseract language data (tessdata/eng.traineddata) where CardRecognitionManager looks
 * for it. The data can only come with the app, from its assets; nothing is downloaded. The result is
 * TRUE when the file is in place, FALSE otherwise (CardIdFragment then shows its error).
 */
public class PrepareTessDataLoader extends MkiosLoader<Boolean> {
    private static final String LOG_TAG = PrepareTessDataLoader.class.getName();
    private static final String TRAINED_DATA_EXT = ".traineddata";

    public PrepareTessDataLoader(Context context) {
        super(context);
    }

    @Override
    public Boolean loadInBackground() {
        File parent = CardRecognitionManager.getTessDataParentFile(getContext());
        if (parent == null) {
            Log.w(LOG_TAG, "No external files directory");
            return Boolean.FALSE;
        }
        String fileName = CardRecognitionManager.DEFAULT_LANGUAGE + TRAINED_DATA_EXT;
        File tessDataDir = new File(parent, CardRecognitionManager.TESS_DATA_DIR_NAME);
        File dest = new File(tessDataDir, fileName);
        if (dest.isFile() && dest.length() > 0) {
            return Boolean.TRUE;
        }
        // Copied beside the tessdata folder first, so a broken copy never counts as installed data.
        File temp = new File(parent, fileName + ".part");
        InputStream in = null;
        OutputStream out = null;
        boolean result = false;
        try {
            in = getContext().getAssets().open(CardRecognitionManager.TESS_DATA_DIR_NAME + "/" + fileName);
            out = new FileOutputStream(temp);
            StreamUtils.copy(in, out, new byte[8192]);
            StreamUtils.close(out);
            out = null;
            result = (tessDataDir.isDirectory() || tessDataDir.mkdirs()) && temp.renameTo(dest);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Tesseract data is not available: " + e.getMessage());
        } finally {
            StreamUtils.close(in);
            StreamUtils.close(out);
            if (temp.exists() && !temp.delete()) {
                Log.w(LOG_TAG, "Could not remove " + temp);
            }
        }
        return result;
    }
}
