/*
 * Defines the int codes 0 to 5 for how a deposit is made, with UNKNOWN as 0 and the five payment
 * kinds after it. Lint checks them through @IntDef at source level.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {DepositKind.UNKNOWN, DepositKind.BANK, DepositKind.PAY_PAL, DepositKind.CARD_SELALUADA, DepositKind.E_CASH_PAYMENT, DepositKind.M_SAKU })
@Retention(RetentionPolicy.SOURCE)
public @interface DepositKind {
    int UNKNOWN = 0;
    int BANK = 1;
    int PAY_PAL = 2;
    int CARD_SELALUADA = 3;
    int E_CASH_PAYMENT = 4;
    int M_SAKU = 5;
}
