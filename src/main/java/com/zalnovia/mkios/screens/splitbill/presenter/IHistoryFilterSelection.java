package com.zalnovia.mkios.screens.splitbill.presenter;

/**
 * Receives the chosen history filter index.
 */
public interface IHistoryFilterSelection {

    /**
     * called when filter selection changed
     *
     * @param selection selection selected index
     */
    void onApplyFilter(int selection);
}
