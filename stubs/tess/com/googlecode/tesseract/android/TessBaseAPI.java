/*
 * A replacement of tess-two's TessBaseAPI, for runs and tests on this machine (not part of the
 * app): tess-two's native libraries are Android's and don't load on the JVM. It has only the
 * members that CardRecognitionManager calls and hands them on to Debian's libtesseract 5 through
 * tess4j's JNA binding (TessAPI). As in tess-two, init() takes the folder that holds tessdata/.
 * The progress notifier is kept but never called (tess-two calls it only for hOCR output).
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.googlecode.leptonica.android.Pixa;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class TessBaseAPI {
    private static final String LOG_TAG = "TessBaseAPI";
    private static TessAPI sApi;

    public interface ProgressNotifier {
        void onProgressValues(ProgressValues progressValues);
    }

    public static class ProgressValues {
        private final int mPercent;

        public ProgressValues(int percent) {
            mPercent = percent;
        }

        public int getPercent() {
            return mPercent;
        }
    }

    private final ProgressNotifier mNotifier;
    private ITessAPI.TessBaseAPI mHandle;
    private boolean mRecognized;
    private boolean mBusy;
    private boolean mStopped;

    public TessBaseAPI(ProgressNotifier notifier) {
        mNotifier = notifier;
    }

    private static synchronized TessAPI api() {
        if (sApi == null) {
            sApi = Native.load("tesseract", TessAPI.class);
        }
        return sApi;
    }

    /** datapath is the parent of tessdata/, language e.g. "eng"; true when the data loaded. */
    public boolean init(String datapath, String language) {
        try {
            TessAPI api = api();
            synchronized (this) {
                mHandle = api.TessBaseAPICreate();
                return api.TessBaseAPIInit3(mHandle, new File(datapath, "tessdata").getAbsolutePath(), language) == 0;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.w(LOG_TAG, "No libtesseract: " + e.getMessage());
            return false;
        }
    }

    /**
     * tess-two's engine never took the space between words for a character; Tesseract 5's does, and
     * drops it when a whitelist leaves it out, so the space is added to a whitelist here.
     */
    public boolean setVariable(String var, String value) {
        if ("tessedit_char_whitelist".equals(var) && value != null && value.indexOf(' ') < 0) {
            value = value + " ";
        }
        return begin() && end(api().TessBaseAPISetVariable(mHandle, var, value) == ITessAPI.TRUE);
    }

    public void setPageSegMode(int mode) {
        if (begin()) {
            api().TessBaseAPISetPageSegMode(mHandle, mode);
            end(null);
        }
    }

    public void setImage(File file) {
        setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /** The bitmap goes to Tesseract as 8-bit grey. */
    public void setImage(Bitmap bitmap) {
        if (bitmap == null || !begin()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer grey = ByteBuffer.allocateDirect(pixels.length);
        for (int pixel : pixels) {
            grey.put((byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000));
        }
        grey.flip();
        api().TessBaseAPISetImage(mHandle, grey, width, height, 1, width);
        mRecognized = false;
        end(null);
    }

    /** Recognises the image (once) and returns its text, lines separated by "\n". */
    public String getUTF8Text() {
        if (!begin()) {
            return null;
        }
        Pointer text = api().TessBaseAPIGetUTF8Text(mHandle);
        mRecognized = true;
        String result = text == null ? null : text.getString(0, "UTF-8");
        if (text != null) {
            api().TessDeleteText(text);
        }
        return end(result);
    }

    public Pixa getTextlines() {
        return new Pixa(boxes(ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE));
    }

    public Pixa getWords() {
        return new Pixa(boxes(ITessAPI.TessPageIteratorLevel.RIL_WORD));
    }

    /** Stops this instance: its native part goes as soon as no call is running. */
    public void stop() {
        synchronized (this) {
            mStopped = true;
            if (!mBusy) {
                release();
            }
        }
    }

    /** Ends this instance for good: its native part goes as soon as no call is running. */
    public void end() {
        stop();
    }

    private List<Rect> boxes(int level) {
        List<Rect> result = new ArrayList<>();
        if (!begin()) {
            return result;
        }
        TessAPI api = api();
        if (!mRecognized && api.TessBaseAPIRecognize(mHandle, null) == 0) {
            mRecognized = true;
        }
        ITessAPI.TessResultIterator iterator = api.TessBaseAPIGetIterator(mHandle);
        if (iterator != null) {
            ITessAPI.TessPageIterator page = api.TessResultIteratorGetPageIterator(iterator);
            IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1), right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
            do {
                if (api.TessPageIteratorBoundingBox(page, level, left, top, right, bottom) == ITessAPI.TRUE) {
                    result.add(new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0)));
                }
            } while (api.TessPageIteratorNext(page, level) == ITessAPI.TRUE);
            api.TessResultIteratorDelete(iterator);
        }
        return end(result);
    }

    private synchronized boolean begin() {
        if (mHandle == null || mStopped) {
            return false;
        }
        mBusy = true;
        return true;
    }

    private synchronized <T> T end(T result) {
        mBusy = false;
        if (mStopped) {
            release();
        }
        return result;
    }

    private void release() {
        if (mHandle != null) {
            api().TessBaseAPIEnd(mHandle);
            api().TessBaseAPIDelete(mHandle);
            mHandle = null;
        }
    }
}
