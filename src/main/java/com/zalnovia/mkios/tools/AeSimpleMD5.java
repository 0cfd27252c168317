/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. Null or
 * empty input returns an empty string instead of a hash.
 */
package com.zalnovia.mkios.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleMD5 {

    public
    @NonNull
    static String MD5(@Nullable String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            // ISO-8859-1 gives one byte per character, so s.length() equals the byte count;
            // characters outside that charset are encoded as replacement bytes.
            mdEnc.update(s.getBytes("iso-8859-1"), 0, s.length());
            return convertToHex(mdEnc.digest());
        }
    }

    private
    @NonNull
    static String convertToHex(@NonNull byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The unsigned shift and mask keep only the high nibble, even when the byte is
            // negative.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // This loop runs exactly twice, first for the high nibble and then for the low one, so
            // byte 0xA3 becomes "a3".
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
