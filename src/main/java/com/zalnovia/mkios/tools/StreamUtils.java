package com.zalnovia.mkios.tools;

import android.support.annotation.Nullable;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers over commons-io.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void close(@Nullable InputStream in) {
        // closeQuietly accepts null and drops any IOException from closing.
        IOUtils.closeQuietly(in);
    }

    public static void close(@Nullable OutputStream out) {
        IOUtils.closeQuietly(out);
    }

    /**
     * Copies all of in to out, through buffer when one is given.
     */
    public static void copy(InputStream in, OutputStream out, @Nullable byte[] buffer) throws IOException {
        if (buffer == null) {
            IOUtils.copy(in, out);
            return;
        }
        // Reads until end of stream (-1); neither stream is closed or flushed here.
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
