/*
 * A replacement of tess-two's Leptonica Pixa, for runs and tests on this machine (not part of the
 * app): tess-two's native libraries are Android's and don't load on the JVM. It holds only what
 * CardRecognitionManager reads, the boxes of the text lines or words that TessBaseAPI found.
 */
package com.googlecode.leptonica.android;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Pixa {
    private final ArrayList<Rect> mBoxes;

    /**
     * Holds only the given boxes, unlike tess-two's Pixa, which wraps a native Leptonica array of
     * pictures that needs recycle().
     */
    public Pixa(List<Rect> boxes) {
        mBoxes = new ArrayList<>(boxes);
    }

    /** The boxes, in reading order. */
    public ArrayList<Rect> getBoxRects() {
        return new ArrayList<>(mBoxes);
    }
}
