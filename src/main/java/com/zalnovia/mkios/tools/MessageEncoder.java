/*
 * Turns text into a string of two-digit decimal codes, one pair per character, using a fixed table
 * built once in the static initializer. The enum's single constant serves as the instance, while
 * the table is static and shared. Characters missing from the table encode as 99, so the output is
 * always twice as long as the input.
 */
package com.zalnovia.mkios.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum MessageEncoder {
    INSTANCE;

    /**
     * Codes are: digits 0-9 as 00-09, space as 10, A-Z as 11-36, a-z as 37-62, and the listed
     * punctuation as 63-93.
     */
    private static final Map<Character, Integer> MAP_ENCODED = new HashMap<>();
    /**
     * Code for any character not in the table, so codes 94-98 are never produced.
     */
    private static final Integer DEFAULT_ENCODED = 99;

    static {
        // Runs once when the enum class initializes, so the table is filled before any encode call
        // can reach it.
        initializeEncoding();
    }

    /**
     * Null or empty input gives an empty string. Example: "Hi!" encodes H=18, i=45 and !=65 into
     * "184565".
     */
    @NonNull
    public String encodeMessage(@Nullable String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            final StringBuilder result = new StringBuilder();
            for (int i = 0; i < message.length(); i++) {
                result.append(encodeCharacter(message.charAt(i)));
            }

            return result.toString();
        }
    }

    @NonNull
    public String encodeCharacter(@NonNull Character character) {
        // %02d pads single-digit codes, so '5' becomes "05" and every code is exactly two
        // characters. An unmapped character such as 'é' becomes "99".
        return String.format("%02d", MAP_ENCODED.get(character) == null ? DEFAULT_ENCODED : MAP_ENCODED.get(character));
    }

    /**
     * Upper- and lower-case letters get distinct codes. Characters such as newline, tab or '/' are
     * absent and fall back to 99.
     */
    private static void initializeEncoding() {
        MAP_ENCODED.clear();
        MAP_ENCODED.put('0', 0);
        MAP_ENCODED.put('1', 1);
        MAP_ENCODED.put('2', 2);
        MAP_ENCODED.put('3', 3);
        MAP_ENCODED.put('4', 4);
        MAP_ENCODED.put('5', 5);
        MAP_ENCODED.put('6', 6);
        MAP_ENCODED.put('7', 7);
        MAP_ENCODED.put('8', 8);
        MAP_ENCODED.put('9', 9);
        MAP_ENCODED.put(' ', 10);
        MAP_ENCODED.put('A', 11);
        MAP_ENCODED.put('B', 12);
        MAP_ENCODED.put('C', 13);
        MAP_ENCODED.put('D', 14);
        MAP_ENCODED.put('E', 15);
        MAP_ENCODED.put('F', 16);
        MAP_ENCODED.put('G', 17);
        MAP_ENCODED.put('H', 18);
        MAP_ENCODED.put('I', 19);
        MAP_ENCODED.put('J', 20);
        MAP_ENCODED.put('K', 21);
        MAP_ENCODED.put('L', 22);
        MAP_ENCODED.put('M', 23);
        MAP_ENCODED.put('N', 24);
        MAP_ENCODED.put('O', 25);
        MAP_ENCODED.put('P', 26);
        MAP_ENCODED.put('Q', 27);
        MAP_ENCODED.put('R', 28);
        MAP_ENCODED.put('S', 29);
        MAP_ENCODED.put('T', 30);
        MAP_ENCODED.put('U', 31);
        MAP_ENCODED.put('V', 32);
        MAP_ENCODED.put('W', 33);
        MAP_ENCODED.put('X', 34);
        MAP_ENCODED.put('Y', 35);
        MAP_ENCODED.put('Z', 36);
        MAP_ENCODED.put('a', 37);
        MAP_ENCODED.put('b', 38);
        MAP_ENCODED.put('c', 39);
        MAP_ENCODED.put('d', 40);
        MAP_ENCODED.put('e', 41);
        MAP_ENCODED.put('f', 42);
        MAP_ENCODED.put('g', 43);
        MAP_ENCODED.put('h', 44);
        MAP_ENCODED.put('i', 45);
        MAP_ENCODED.put('j', 46);
        MAP_ENCODED.put('k', 47);
        MAP_ENCODED.put('l', 48);
        MAP_ENCODED.put('m', 49);
        MAP_ENCODED.put('n', 50);
        MAP_ENCODED.put('o', 51);
        MAP_ENCODED.put('p', 52);
        MAP_ENCODED.put('q', 53);
        MAP_ENCODED.put('r', 54);
        MAP_ENCODED.put('s', 55);
        MAP_ENCODED.put('t', 56);
        MAP_ENCODED.put('u', 57);
        MAP_ENCODED.put('v', 58);
        MAP_ENCODED.put('w', 59);
        MAP_ENCODED.put('x', 60);
        MAP_ENCODED.put('y', 61);
        MAP_ENCODED.put('z', 62);
        MAP_ENCODED.put('`', 63);
        MAP_ENCODED.put('~', 64);
        MAP_ENCODED.put('!', 65);
        MAP_ENCODED.put('@', 66);
        MAP_ENCODED.put('#', 67);
        MAP_ENCODED.put('$', 68);
        MAP_ENCODED.put('%', 69);
        MAP_ENCODED.put('^', 70);
        MAP_ENCODED.put('&', 71);
        MAP_ENCODED.put('*', 72);
        MAP_ENCODED.put('(', 73);
        MAP_ENCODED.put(')', 74);
        MAP_ENCODED.put('-', 75);
        MAP_ENCODED.put('_', 76);
        MAP_ENCODED.put('=', 77);
        MAP_ENCODED.put('+', 78);
        MAP_ENCODED.put('\\', 79);
        MAP_ENCODED.put('|', 80);
        MAP_ENCODED.put('[', 81);
        MAP_ENCODED.put(']', 82);
        MAP_ENCODED.put('{', 83);
        MAP_ENCODED.put('}', 84);
        MAP_ENCODED.put('\'', 85);
        MAP_ENCODED.put('\"', 86);
        MAP_ENCODED.put(';', 87);
        MAP_ENCODED.put(':', 88);
        MAP_ENCODED.put('?', 89);
        MAP_ENCODED.put('.', 90);
        MAP_ENCODED.put(',', 91);
        MAP_ENCODED.put('<', 92);
        MAP_ENCODED.put('>', 93);

    }

}
