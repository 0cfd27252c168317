/*
 * Integer command codes numbered 1 to 4.
 */
package com.zalnovia.mkios.domain.jabber;

public interface JBCommand {
    int CLIENT_TEST = 1;

    int SERVER_TEST = 2;

    int USSD_CALL = 3;

    int SMS_RECEIVED = 4;
}
