/*
 * Defines the string constants for a bank type, DEFAULT or PERMATA, which lint checks through
 * @StringDef at source level only.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {BankType.DEFAULT, BankType.PERMATA })
@Retention(RetentionPolicy.SOURCE)
public @interface BankType {
    String DEFAULT = "";
    String PERMATA = "permata";
}
