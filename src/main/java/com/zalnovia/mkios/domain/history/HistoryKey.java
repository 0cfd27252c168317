/*
 * String keys for phone, amount, recipient, bank, account, note and debt receiver. Each constant's
 * value is its own name.
 */
package com.zalnovia.mkios.domain.history;

public interface HistoryKey {
    String KEY_PHONE = "KEY_PHONE";
    String KEY_AMOUNT = "KEY_AMOUNT";
    String KEY_RECIPIENT = "KEY_RECIPIENT";
    String KEY_BANK = "KEY_BANK";
    String KEY_ACCOUNT = "KEY_ACCOUNT";
    String KEY_NOTE = "KEY_NOTE";
    String KEY_DEBT_RECEIVER = "KEY_DEBT_RECEIVER";
}
