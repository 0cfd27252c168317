/*
 * View contract with one command, showHistoryTab, which takes no arguments.
 */
package com.zalnovia.mkios.screens.splitbill.view;

public interface ISplitBillView {
    void showHistoryTab();
}
