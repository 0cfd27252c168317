/*
 * Contract for a view that shows or hides a progress indicator.
 */
package com.zalnovia.mkios.tools.view;

public interface IProgressView {

    void showProgress(boolean show);
}
