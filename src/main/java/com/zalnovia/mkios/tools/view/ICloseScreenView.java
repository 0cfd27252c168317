/*
 * Contract for a view that is told to close its current screen.
 */
package com.zalnovia.mkios.tools.view;

public interface ICloseScreenView {
    void onCloseScreen();
}
