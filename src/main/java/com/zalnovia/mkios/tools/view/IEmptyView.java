/*
 * Contract for a view that switches its empty-state display on or off.
 */
package com.zalnovia.mkios.tools.view;

public interface IEmptyView {
    void showEmpty(boolean show);
}
