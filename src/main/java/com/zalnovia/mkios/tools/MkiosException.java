/*
 * Checked exception that carries only a message string.
 */
package com.zalnovia.mkios.tools;

public class MkiosException extends Exception {

    public MkiosException(String message) {
        super(message);
    }
}
