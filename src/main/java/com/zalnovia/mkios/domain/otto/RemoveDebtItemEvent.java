/*
 * Event that carries one debt item to remove, set in the constructor and read through its only
 * getter.
 */
package com.zalnovia.mkios.domain.otto;

import com.zalnovia.mkios.domain.debt.RealmDebtItem;

public class RemoveDebtItemEvent {

    private RealmDebtItem mDebtItem;

    public RemoveDebtItemEvent(RealmDebtItem debtItem) {
        mDebtItem = debtItem;
    }

    public RealmDebtItem getDebtItem() {
        return mDebtItem;
    }

}
