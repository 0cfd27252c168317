/*
 * Callback for a click on a buy-deposit control; it takes no arguments.
 */
package com.zalnovia.mkios.screens.splitbill.view;

public interface IBuyDepositClickListener {
    void onBuyDepositClicked();
}
