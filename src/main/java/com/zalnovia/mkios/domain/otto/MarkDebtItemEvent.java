/*
 * Event that carries one debt item, passed in at construction and read back unchanged, with no
 * setter.
 */
package com.zalnovia.mkios.domain.otto;

import com.zalnovia.mkios.domain.debt.RealmDebtItem;

public class MarkDebtItemEvent {

    private RealmDebtItem mDebtItem;

    public MarkDebtItemEvent(RealmDebtItem debtItem) {
        mDebtItem = debtItem;
    }

    public RealmDebtItem getDebtItem() {
        return mDebtItem;
    }

}
